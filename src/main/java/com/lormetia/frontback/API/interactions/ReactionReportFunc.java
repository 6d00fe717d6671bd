/*
 * Function for map that discards the emitted value and returns the captured reaction. This lets
 * retrySend carry the reaction onward after the server delete call.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func1;

final class ReactionReportFunc implements Func1 {
    private final Reaction reaction;

    private ReactionReportFunc(Reaction reaction) {
        this.reaction = reaction;
    }

    public static Func1 create(Reaction reaction) {
        return new ReactionReportFunc(reaction);
    }

    @Override
    public Object call(Object o) {
        return reaction;
    }
}
