/*
 * Issues and reads signed JWTs that carry a user name as subject, an issue time and an expiry.
 */
package link.qingzhou.wxphone.utils;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import link.qingzhou.common.cache.Keys;
import link.qingzhou.wxphone.model.UserInfoDO;

public class TokenUtil {
    private static TokenUtil instance;
    /**
     * The HS512 key is 64 random bytes made once per process, so only the same running process can
     * read its tokens; after a restart, earlier tokens fail to verify.
     */
    private static final byte[] SIGNING_KEY = newSigningKey();

    private static byte[] newSigningKey() {
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static TokenUtil getInstance(){
        if (instance==null){
            instance=new TokenUtil();
        }
        return  instance;
    }
    public String getToken(UserInfoDO user) {
        Map<String, Object> claims = new HashMap<>();
        // No extra claims are added, so the token identifies the user only by name.
        return doGenerateToken(claims, user.getUsername());
    }

    private String doGenerateToken(Map<String, Object> claims, String subject) {
        Date createdDate = new Date();
        Date expirationDate = calculateExpirationDate(createdDate);
        return Jwts.builder().setClaims(claims).setSubject(subject).setIssuedAt(createdDate)
                .setExpiration(expirationDate).signWith(SignatureAlgorithm.HS512, SIGNING_KEY).compact();
    }

    /**
     * The user name a token of getToken was made for; a token that is not one, or has expired,
     * throws (JwtException).
     */
    public String getUsername(String token) {
        return Jwts.parser().setSigningKey(SIGNING_KEY).parseClaimsJws(token).getBody().getSubject();
    }

    private Date calculateExpirationDate(Date createdDate) {
        // Keys.EXPIRATION is taken as seconds and turned into milliseconds, e.g. 3600 makes a
        // token valid for one hour after issue.
        return new Date(createdDate.getTime() + Keys.EXPIRATION * 1000);
    }
}
