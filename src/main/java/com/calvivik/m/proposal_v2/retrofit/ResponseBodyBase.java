package com.calvivik.m.proposal_v2.retrofit;

/**
 * use example
 *
 * public interface RepoService {
 *      @GET("/users/{user}/repos")
 *      Observable<ResponseBodyBase<List<Repo>>> listRepos(@Path("user") String user);
 * }
 */
public class ResponseBodyBase<T> {
    /**
     * The server fills data or error; RetrofitSubscriber treats a non-null error as failure even
     * when data is also present.
     */
    public T data;
    public ResponseError error;
    public ResponsePage paging;
}
