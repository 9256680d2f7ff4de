package com.calvivik.backend;

import com.google.gson.JsonArray;

import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the riders of a main product (products/additional/{brandId}/{productId}, as the v1
 * proposal's rider dialog asks): {"addtionalProducts": [{"productID": ...}]} from the riders that
 * ProposalsApi's catalogue gives the product. Not the real service.
 */
public final class RiderApi implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.get("products/additional/{brandId}/{productId}", c -> {
            int id = c.intParam("productId", -1);
            for (ProposalsApi.Product p : b.area(ProposalsApi.class).catalogue()) {
                if (p.productId == id) {
                    JsonArray riders = new JsonArray();
                    for (Integer r : p.riders) {
                        riders.add(obj("productID", String.valueOf(r)));
                    }
                    return obj("addtionalProducts", riders);
                }
            }
            throw fail("4001", "产品不存在");
        });
    }
}
