// Stand-in for the Facebook SDK's AccessToken (4.x getters plus the 3.x createFromExistingAccessToken); the current token exists only after a test account signs in.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final AccessTokenSource source;
    private final Date expires;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, AccessTokenSource source, Date expirationTime, Date lastRefreshTime) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(permissions));
        this.source = source;
        this.expires = expirationTime;
    }

    public static AccessToken createFromExistingAccessToken(String token, Date expirationTime, Date lastRefreshTime,
                                                            AccessTokenSource source, List<String> permissions) {
        return new AccessToken(token, null, null, permissions, null, source, expirationTime, lastRefreshTime);
    }

    public static AccessToken getCurrentAccessToken() { return current; }
    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
    public Set<String> getPermissions() { return permissions; }
    public AccessTokenSource getSource() { return source; }
    public Date getExpires() { return expires; }
}
