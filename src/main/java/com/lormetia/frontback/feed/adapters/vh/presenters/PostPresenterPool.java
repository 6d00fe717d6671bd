/*
 * Reuses post presenters by view type. obtainPresenter returns a pooled presenter of that type or
 * builds a new one, and recyclePresenter unbinds a presenter and keeps it for its type. Both entry
 * points are synchronized on the pool, so concurrent calls never share a list at the same time.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.util.SparseArray;

import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import java.util.ArrayList;
import java.util.List;

public class PostPresenterPool {
    private final CurrentUserManager currentUserManager;
    private final ShareSettings settings;
    /**
     * Holds one list per view type, created on the first request for that type.
     */
    private final SparseArray<List<PostPresenter>> presentersByType = new SparseArray<>();

    public PostPresenterPool(CurrentUserManager currentUserManager, ShareSettings settings) {
        this.currentUserManager = currentUserManager;
        this.settings = settings;
    }

    public synchronized PostPresenter obtainPresenter(int type) {
        List<PostPresenter> presenters = getPool(type);
        // Taking from the front removes the presenter from the pool while it is in use.
        return presenters.isEmpty() ? createPresenter(type) : presenters.remove(0);
    }

    public synchronized void recyclePresenter(PostPresenter presenter) {
        List<PostPresenter> presenters = getPool(presenter.getViewType());
        // Unbinding happens even when the presenter is not kept.
        presenter.unbind();
        // Keeps at most five per type; a sixth recycled presenter of that type is unbound and
        // dropped.
        if (presenters.size() < 5) {
            presenters.add(presenter);
        }
    }

    private PostPresenter createPresenter(int type) {
        PostPresenter presenter;
        // Type numbers match each class's getViewType: 0 default, 1 action, 2 NSFW, 3 video; any
        // other type throws.
        switch (type) {
            case 0:
                presenter = new DefaultPostPresenter(currentUserManager);
                break;
            case 1:
                presenter = new ActionPostPresenter(currentUserManager);
                break;
            case 2:
                presenter = new NsfwPostPresenter(currentUserManager);
                break;
            case 3:
                presenter = new VideoPostPresenter(currentUserManager, settings);
                break;
            default:
                throw new RuntimeException("No presenter for type: " + type);
        }
        return presenter;
    }

    private synchronized List<PostPresenter> getPool(int type) {
        List<PostPresenter> presenters = presentersByType.get(type);
        if (presenters == null) {
            presenters = new ArrayList<>();
            presentersByType.put(type, presenters);
        }
        return presenters;
    }
}
