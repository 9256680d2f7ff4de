package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the legacy (v1) proposal history service (SOAP GetProposalHistoryByID, strJson with a
 * ProposalID parameter), read by the v1 proposal timeline proposal/ActProHistory: what happened to a
 * proposal on the server (1 shared, 2 sent, 3 looked at), as tests record it with {@link #add}. Not the
 * real service. An unknown ProposalID answers an empty Message list.
 */
public final class LegacyHistoryApi implements Backend.Area {

    private final Map<String, List<JsonObject>> history = new LinkedHashMap<>();
    private final List<String> asked = new ArrayList<>();

    /** For tests: one server entry of the proposal; createTime "yyyy-MM-dd HH:mm:ss". */
    public synchronized void add(String proposalId, int operateType, String content, String createTime) {
        List<JsonObject> list = history.computeIfAbsent(proposalId, k -> new ArrayList<>());
        list.add(obj("ID", list.size() + 1, "OperateType", operateType, "PushAccountName", "", "PushAccountFix", "",
                "Content", content, "ContentURL", "", "CreateTime", createTime));
    }

    /** For tests: the ProposalIDs asked for, oldest first. */
    public synchronized List<String> asked() {
        return new ArrayList<>(asked);
    }

    @Override
    public void register(Backend b) {
        b.soap("GetProposalHistoryByID", c -> {
            String id = c.soapParams.get("ProposalID");
            JsonArray messages = new JsonArray();
            synchronized (this) {
                asked.add(id);
                for (JsonObject o : history.getOrDefault(id, new ArrayList<>())) {
                    messages.add(o);
                }
            }
            return obj("Result", 1, "Message", messages);
        });
    }
}
