/*
 * Holds one server response: the payload of type T, an Error block and PageInfo paging for list
 * calls. The outer class offers only getters and PageInfo offers only setters, so neither type
 * fills its own fields from a constructor.
 */
package com.calvivik.m.commons.model.data;

/**
 * The server's answer: data, or an error, with paging for lists.
 */
public class BaseDataResult<T> {
    /**
     * The payload; its type is fixed by whoever declares the BaseDataResult, for example a list
     * for a paged call.
     */
    private T data;
    private Error error;
    private PageInfo paging;

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public PageInfo getPaging() {
        return paging;
    }

    /**
     * Error is static, so it can be created without an outer instance; PageInfo below is an inner
     * class, so each instance belongs to one BaseDataResult.
     */
    public static class Error {
        public String code;
        public String type;
        public String message;

        public String getMessage() {
            return message;
        }
    }

    public class PageInfo {
        private int total;
        private int pageSize;
        private int page;
        private boolean hasMore;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}
