package com.calvivik.m.data.bean;

/**
 * Entity mapped to table USER_AUTHOR through UserAuthorDao.
 */
public class UserAuthor {
    /**
     * Boxed, so it may be null until it is set.
     */
    private Long id;

    public UserAuthor() {
    }

    public UserAuthor(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
