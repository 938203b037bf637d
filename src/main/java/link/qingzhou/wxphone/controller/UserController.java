/*
 * User operations backed by UserService and the SchoolDataBase singleton. login and register
 * always use the fixed user name admin with the caller's password. The find, getAll and insert
 * methods go straight to the database's userDao(). Each method wraps its outcome in a
 * CommonReturnType.
 */
package link.qingzhou.wxphone.controller;

import android.util.Log;

import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import link.qingzhou.wxphone.database.SchoolDataBase;
import link.qingzhou.wxphone.model.UserInfoDO;
import link.qingzhou.wxphone.response.CommonReturnType;
import link.qingzhou.wxphone.service.UserService;

/**
 * @Description: 登录相关接口
 */
public class UserController {
    private static String TAG = "UserController";
    /**
     * Static, so every UserController instance shares the same database object obtained from
     * SchoolDataBase.getInstance().
     */
    public static SchoolDataBase userInfoDataBase = SchoolDataBase.getInstance();
    private UserService userService;
    /**
     * Creates the UserService on first use and returns the same instance on later calls from this
     * controller.
     */
    private UserService getUserService() {
        if(userService == null){
            userService = new UserService();
        }
        return userService;
    }

    public CommonReturnType login(String password, HttpRequest request, HttpResponse response) {
        Log.d(TAG, "进入接口调用====>");
        // Only the password comes from the caller. Whatever login returns is wrapped as the
        // response data.
        return CommonReturnType.create(getUserService().login("admin",password));
    }

    public CommonReturnType register(String password) {
        // Always reports success once register returns; an exception from register propagates
        // instead.
        getUserService().register("admin",password);
        return CommonReturnType.create("success");
    }

    public CommonReturnType find(long id) {
        Log.d(TAG, "进入接口调用====>");
        // Passes the DAO's findById result straight into CommonReturnType, with no not-found
        // handling here.
        return CommonReturnType.create(userInfoDataBase.userDao().findById(id));
    }

    public CommonReturnType getAll() {
        Log.d(TAG, "进入接口调用====>");
        return CommonReturnType.create(userInfoDataBase.userDao().getAll());
    }

    public CommonReturnType insert() {
        Log.d(TAG, "进入insert接口调用====>");
        // Inserts a freshly constructed UserInfoDO with no fields set, then answers ok.
        UserInfoDO uido = new UserInfoDO();
        userInfoDataBase.userDao().insert(uido);
        return CommonReturnType.create("ok");
    }

}
