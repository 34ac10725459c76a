/*
 * Immutable pair of a product id and a new alias for a rename call; Lombok's @Getter adds
 * getCproductId and getPalias.
 */
package com.selrora.whsdapp.model.network;

import lombok.Getter;

@Getter
public class RenameTransponder {

    private String cproductId;
    private String palias;

    public RenameTransponder(String cproductId, String palias) {
        this.cproductId = cproductId;
        this.palias = palias;
    }


}
