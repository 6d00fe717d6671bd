/*
 * Wraps one reaction in an object with a reaction field, set by the constructor.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.Reaction;

public class ReactionHolder {
    public Reaction reaction;

    public ReactionHolder(Reaction reaction) {
        this.reaction = reaction;
    }
}
