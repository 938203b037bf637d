/*
 * Checks only handlers mapped with a boolean addition named login set to true. Those need a
 * non-empty authorization header that TokenUtil can parse. Each failure is thrown as a
 * BusinessException with its own code, and passing requests go on by returning false.
 */
package link.qingzhou.wxphone.config;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.JwtException;
import link.qingzhou.common.cache.Keys;
import link.qingzhou.wxphone.error.BusinessException;
import link.qingzhou.wxphone.error.EmBussinessError;
import link.qingzhou.wxphone.utils.TokenUtil;

/**
 * Routes whose addition says "login" need the token /user/login gave in the authorization header;
 * without a valid one the request ends with an error.
 */
public class LoginInterceptor implements HandlerInterceptor {
    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        if (!(handler instanceof MappingHandler) || !needsLogin(((MappingHandler) handler).getAddition())) {
            return false;
        }
        String token = request.getHeader(Keys.AUTHORIZATION);
        if (token == null || token.isEmpty()) {
            // A missing or empty header gives SECURITY_5 before any parsing is tried.
            throw new BusinessException(EmBussinessError.SECURITY_5);
        }
        try {
            // Only whether parsing succeeds matters here; the username is discarded.
            TokenUtil.getInstance().getUsername(token);
        } catch (ExpiredJwtException e) {
            // Expired tokens get their own error code, distinct from malformed or wrongly signed
            // ones.
            throw new BusinessException(EmBussinessError.EXPIRED_JWT_EXCEPTION);
        } catch (JwtException | IllegalArgumentException e) {
            throw new BusinessException(EmBussinessError.SECURITY_ACCESS_ACCESSDENIED);
        }
        return false;
    }

    private static boolean needsLogin(Addition addition) {
        // Additions hold parallel arrays of names and booleans, and the first name equal to login
        // decides. Names {"login"} with values {true} need a token. A null addition, a missing
        // array or no login name means no check.
        String[] names = addition == null ? null : addition.getStringType();
        boolean[] values = addition == null ? null : addition.getBooleanType();
        for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++) {
            if ("login".equals(names[i])) {
                return values[i];
            }
        }
        return false;
    }
}
