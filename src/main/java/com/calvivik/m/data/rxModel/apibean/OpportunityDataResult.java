package com.calvivik.m.data.rxModel.apibean;

/**
 * A business opportunity or message on the home page; caseObj is the JSON of one of the entities
 * below, as its kind says.
 */
public class OpportunityDataResult {
    /**
     * Only getters, so every field is as the answer gave it.
     */
    private int id;
    /**
     * Which entity caseObj holds: 1 ProposalMessageEntity, 2 AlertMessageEntity, 3 CloudMessageEntity.
     */
    private int type;
    /**
     * 0: unread.
     */
    private int status;
    private long createTime;
    /**
     * JSON text, to be parsed with the class that type names.
     */
    private String caseObj;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCaseObj() {
        return caseObj;
    }

    /**
     * A customer read a proposal.
     */
    public static class ProposalMessageEntity {
        /**
         * Static nested, so it can be built without an outer instance when caseObj is parsed.
         */
        private String fromerName;
        private String proposalName;
        private String traceUrl;

        public String getFromerName() {
            return fromerName;
        }

        public String getProposalName() {
            return proposalName;
        }

        public String getTraceUrl() {
            return traceUrl;
        }
    }

    /**
     * A reminder: subtype 1 licence, 2 birthday.
     */
    public static class AlertMessageEntity {
        /**
         * A subtype other than 1 or 2 is neither a licence nor a birthday reminder.
         */
        private int subtype;
        private String title;
        private String message;
        private String url;

        public int getSubtype() {
            return subtype;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A message from the cloud.
     */
    public static class CloudMessageEntity {
        /**
         * Static nested like the other entities, so parsing caseObj needs no outer instance.
         */
        private String title;
        private String message;
        private String forward;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getForward() {
            return forward;
        }
    }
}
