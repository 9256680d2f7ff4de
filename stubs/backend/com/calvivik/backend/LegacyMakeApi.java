package com.calvivik.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the legacy (v1) preview service that makes a proposal (SOAP RequestDeviceServiceWithLogInfo,
 * strJson {"ServiceName":..,"Parameters":[..]}), called by the v1 makers of m/proposal (ServiceMakeProposal,
 * ActDesignPro): PreviewProduct (one product: AgentInfo, InsureInfo, Products) and PreviewProposal (a plan). Not the real
 * service. A request without its products is refused (Result 0, ErrorInfo); otherwise it gets a server index
 * and the link of its preview page. Every request is kept for tests ({@link #received}).
 */
public final class LegacyMakeApi implements Backend.Area {

    private final List<Map<String, String>> received = new ArrayList<>();

    /** For tests: the parameters of the requests of this service, oldest first. */
    public synchronized List<Map<String, String>> received(String service) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : received) {
            if (service.equals(p.get("ServiceName"))) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    public void register(Backend b) {
        b.soap("PreviewProduct", c -> preview(c, "PreviewProduct", "Products", "ProductLink", "/legacy/preview/product/"));
        b.soap("PreviewProposal", c -> preview(c, "PreviewProposal", "Products", "ProposalLink", "/legacy/preview/proposal/"));
    }

    private synchronized Object preview(Call c, String service, String required, String linkKey, String path) {
        Map<String, String> params = new LinkedHashMap<>(c.soapParams);
        params.put("ServiceName", service);
        received.add(params);
        String value = c.soapParams.get(required);
        if (value == null || value.trim().isEmpty() || "[]".equals(value.trim())) {
            return obj("Result", 0, "ErrorInfo", "计划书内容为空");
        }
        long index = c.backend.nextId();
        return obj("Result", 1, "Index", String.valueOf(index), linkKey, Backend.url() + path + index);
    }
}
