package com.calvivik.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.LegacyPushApi.json;
import static com.calvivik.backend.LegacyPushApi.str;

/**
 * Stand-in for the legacy (v1) preview service that makes a proposal (SOAP RequestDeviceServiceWithLogInfo,
 * strJson {"ServiceName":..,"Parameters":[..]}), called by the v1 makers of m/proposal (ServiceMakeProposal,
 * ActDesignPro): PreviewProduct (one product: AgentInfo, InsureInfo, Products) and PreviewProposal (a plan). Not the real
 * service. A request without its products is refused (Result 0, ErrorInfo); otherwise it gets a server index
 * and the link of its preview page, which is served from what the push service ({@link LegacyPushApi}) keeps
 * of it; a plan is the proposal that service keeps (its server id is the index; the answer carries what
 * the app stores of it). Every request is kept for tests ({@link #received}).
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
        b.soap("PreviewProduct", c -> {
            if (!made(c, "PreviewProduct")) {
                return obj("Result", 0, "ErrorInfo", "计划书内容为空");
            }
            String index = c.backend.area(LegacyPushApi.class).product(String.valueOf(c.backend.nextId()),
                    str(json(c.soapParams.get("Products")), "ProductName"), str(json(c.soapParams.get("InsureInfo")), "InsureName"));
            return obj("Result", 1, "Index", index, "ProductLink", Backend.url() + "/legacy/preview/product/" + index);
        });
        b.soap("PreviewProposal", c -> {
            if (!made(c, "PreviewProposal")) {
                return obj("Result", 0, "ErrorInfo", "计划书内容为空");
            }
            JsonObject p = c.backend.area(LegacyPushApi.class).proposal(c, json(c.soapParams.get("ProposalInfo")));
            String index = p.get("ProposalID").getAsString();
            JsonObject answer = LegacyPushApi.answer(c, p, Backend.url() + "/legacy/preview/proposal/" + index);
            answer.addProperty("Index", index);
            return answer;
        });
        b.get("legacy/preview/product/{index}", c -> LegacyPushApi.page(c.backend.area(LegacyPushApi.class).product(c.param("index")), "产品预览"));
        b.get("legacy/preview/proposal/{index}", c -> LegacyPushApi.page(c.backend.area(LegacyPushApi.class).proposal(c.param("index")), "计划书预览"));
    }

    /** Keeps the request; whether it holds its products. */
    private synchronized boolean made(Call c, String service) {
        Map<String, String> params = new LinkedHashMap<>(c.soapParams);
        params.put("ServiceName", service);
        received.add(params);
        String value = c.soapParams.get("Products");
        return !(value == null || value.trim().isEmpty() || "[]".equals(value.trim()));
    }
}
