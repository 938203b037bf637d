/*
 * Checks user names and passwords against the users table of the shared database and issues a
 * signed token on success. register creates a user or, when the name already exists, replaces that
 * user's password.
 */
package link.qingzhou.wxphone.service;

import java.util.Date;

import link.qingzhou.wxphone.database.SchoolDataBase;
import link.qingzhou.wxphone.error.BusinessException;
import link.qingzhou.wxphone.error.EmBussinessError;
import link.qingzhou.wxphone.model.UserInfoDO;
import link.qingzhou.wxphone.utils.TokenUtil;

public class UserService {

    public static SchoolDataBase userInfoDataBase;

    static {
        userInfoDataBase = SchoolDataBase.getInstance();
    }

    private static UserService userService;

    public static UserService getInstance(){
        if(userService == null){
            userService = new UserService();
        }
        return  userService;
    }


    /**
     * An unknown name fails with LOGIN_1_ERROR. A found record whose stored name or password does
     * not equal the arguments exactly fails with LOGIN_2_ERROR.
     */
    public String login(String username, String password) {
        UserInfoDO uido = userInfoDataBase.userDao().findByUsername(username);
        if(null==uido){
            throw new BusinessException(EmBussinessError.LOGIN_1_ERROR);
        }
        if(!uido.getUsername().equals(username)||!uido.getPassword().equals(password)){
            throw new BusinessException(EmBussinessError.LOGIN_2_ERROR);
        }
        return TokenUtil.getInstance().getToken(uido);
    }

    public void register(String username, String password) {
        UserInfoDO uido = userInfoDataBase.userDao().findByUsername(username);
        if(null==uido){
            UserInfoDO save = new UserInfoDO();
            save.setUsername(username);
            save.setPassword(password);
            save.setCreateTime(new Date());
            save.setUpdateTime(new Date());
            userInfoDataBase.userDao().insert(save);
        }else{
            // For an existing name the password is overwritten and only the update time changes;
            // the creation time is kept.
            uido.setUpdateTime(new Date());
            uido.setPassword(password);
            userInfoDataBase.userDao().update(uido);
        }
    }
}
