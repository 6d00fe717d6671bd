/*
 * Applies the result of the group query started in GroupSelectionLoader. It runs on the main
 * thread for each GroupSelection that passes GroupSelectionFilter. It turns off further automatic
 * selection, reports either the matching current group or a stored target mode to the listener,
 * and then reports the saved group.
 */
package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.capture.target.CaptureSelection;

import rx.functions.Action1;

final class ApplySelectionAction implements Action1 {
    private final GroupSelectionLoader owner;

    private ApplySelectionAction(GroupSelectionLoader owner) {
        this.owner = owner;
    }

    public static Action1 create(GroupSelectionLoader loader) {
        return new ApplySelectionAction(loader);
    }

    @Override
    public void call(Object selection) {
        GroupSelectionLoader.GroupSelection groupSelection = (GroupSelectionLoader.GroupSelection) selection;
        // Clearing autoSelect makes GroupSelectionFilter drop later query results, so a selection
        // is applied only once until setGroupId sets autoSelect again.
        owner.autoSelect = false;

        if (groupSelection.currentGroup != null) {
            owner.listener.onTargetLoaded(new CaptureSelection(groupSelection.currentGroup));
        } else {
            // With no current group, the mode comes from SAVED_TARGET, defaulting to 2 when
            // isGuest2() is true and 0 otherwise; only this branch also calls onTargetChosen.
            CaptureSelection captureSelection = new CaptureSelection(owner.preferences.getInt(
                "SAVED_TARGET", owner.userManager.isGuest2() ? 2 : 0));
            owner.listener.onTargetLoaded(captureSelection);
            owner.listener.onTargetChosen(captureSelection);
        }

        owner.listener.onGroupChosen(groupSelection.savedGroup);
    }
}
