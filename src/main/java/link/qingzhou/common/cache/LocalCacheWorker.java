/*
 * Answers lookups against the caches held by CacheManager (faces, users, black list, guard rules,
 * leaves) and decides whether a user may pass a given device. Callers take the single instance
 * from get(), may register a face filter under the key "face", then read faces or users or call
 * checkCanpass. The pass check finds the user, rejects blacklisted groups, devices outside the
 * user's set in "dorm" search mode and students whose status is not 1, then walks the guard rules,
 * deny rules first, until one matches. Each step of that decision is logged through logGuardRule.
 */
package link.qingzhou.common.cache;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.GuardRuleCache;
import link.qingzhou.common.dto.LeaveInfoCache;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.utils.ArrayUtils;
import link.qingzhou.common.utils.LogViewer;

/**
 *   缓存工作类
 *   增加对已经更新好掉缓存进行过滤的操作
 */

public class LocalCacheWorker {

    private static final String TAG = "LocalCacheWorker";
    /**
     * Log tag used only for pass-decision messages, kept apart from TAG so rule tracing can be
     * read on its own.
     */
    private static final String TAG_GUARD = "guard-rule";
    private static LocalCacheWorker localCacheWorker;

    /**
     * Lazily creates the one instance on first call; later calls return the same object and its
     * filterMap.
     */
    public static LocalCacheWorker get(){
        if(localCacheWorker == null){
            localCacheWorker = new LocalCacheWorker();
        }
        return localCacheWorker;
    }

    //人脸过滤器
    Map<String, IFilter> filterMap =  new HashMap<>();

    /**
     * Fetched once in the constructor; getLocalFaceCache calls CacheManager.get() directly
     * instead.
     */
    private CacheManager cacheManager;

    private LocalCacheWorker(){
        cacheManager = CacheManager.get();
    }

    /**
     * A later call with the same key replaces the earlier filter; only the key "face" is read in
     * this class.
     */
    public void setCacheFilter(String key, IFilter iFilter){
        filterMap.put(key, iFilter);
    }

    /**
     * Copies the cached face list so filtering never changes the cache's own list. With a filter,
     * only non-null entries for which filter returns true are kept; without one, the copy is
     * returned as is, nulls included.
     */
    public List<FaceFeatureCache> getLocalFaceCache(){
        IFilter iFilter = filterMap.get("face");
        List<FaceFeatureCache> faceCaches = (List<FaceFeatureCache>) CacheManager.get().getCache("face");
        List<FaceFeatureCache> list = new ArrayList<>();
        list.addAll(faceCaches);
        if(iFilter != null){
            Iterator<FaceFeatureCache> iterator = list.iterator();
            // The iterator still walks the copy made above, so rebinding list to a new empty list
            // is safe for the loop.
            list = new ArrayList<>();
            while (iterator.hasNext()){
                FaceFeatureCache faceFeatureCache = iterator.next();
                if(faceFeatureCache != null && iFilter.filter(faceFeatureCache)){
                    list.add(faceFeatureCache);
                }
            }
        }
        return list;
    }

    public List<UserInfoCache> getLocalUserInfo(){
        return (List<UserInfoCache>)cacheManager.getCache("user");
    }

    /**
     * Returns the first user whose telephone equals the argument exactly; users with an empty
     * telephone are skipped, and an empty argument gives null at once.
     */
    public UserInfoCache getUserInfoByTelephone(String telephone){
        if(TextUtils.isEmpty(telephone)) return null;
        List<UserInfoCache> userInfoCaches = (List<UserInfoCache>) cacheManager.getCache("user");
        for(UserInfoCache userInfoCache : userInfoCaches){
            if(TextUtils.isEmpty(userInfoCache.getTelephone())) continue;
            if(userInfoCache.getTelephone().equals(telephone)){
                return userInfoCache;
            }
        }
        return null;
    }

    /**
     * Matches on school card number as numbers, not text, so "007" and "7" both parse to 7 and
     * match. Cards that are empty or fail to parse are skipped; an unparseable argument returns
     * null.
     */
    public UserInfoCache getUserInfo(String sn){
        if(TextUtils.isEmpty(sn)) return null;
        long snLong = parseLong(sn);
        if(snLong == -1) return null;
        List<UserInfoCache> userInfoCaches = (List<UserInfoCache>) cacheManager.getCache("user");
        for(UserInfoCache userInfoCache : userInfoCaches){
            if(TextUtils.isEmpty(userInfoCache.getSchoolCardNum())) continue;
            long snLong1 = parseLong(userInfoCache.getSchoolCardNum());
            if(snLong1 == -1) continue;
            if(snLong == snLong1){
                return userInfoCache;
            }
        }
        return null;
    }

    /**
     * Returns -1 when parsing fails, so -1 serves as the failure marker for both callers above.
     */
    private long parseLong(String str){
        long value = -1;
        try{
            value = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Linear search over a copy of the user cache; the first non-null entry with the given id
     * wins, otherwise null.
     */
    public UserInfoCache getUserInfo(long userId){
       List<UserInfoCache> userInfoCacheList = (List<UserInfoCache>) cacheManager.getCache("user");
       List<UserInfoCache> list = new ArrayList<>();
       list.addAll(userInfoCacheList);
       Iterator<UserInfoCache> iterator = list.iterator();
       while(iterator.hasNext()){
           UserInfoCache userInfoCache = iterator.next();
           if(userInfoCache != null && userInfoCache.getId() == userId){
               return userInfoCache;
           }
       }
       return null;
    }

    /**
     * Same search as getUserInfo(long), over the face cache by face id.
     */
    public FaceFeatureCache getUserFaceById(long faceId){
        List<FaceFeatureCache> faceFeatureCacheList = (List<FaceFeatureCache>) cacheManager.getCache("face");
        List<FaceFeatureCache> list = new ArrayList<>();
        list.addAll(faceFeatureCacheList);
        Iterator<FaceFeatureCache> iterator = list.iterator();
        while(iterator.hasNext()){
            FaceFeatureCache faceFeatureCache = iterator.next();
            if(faceFeatureCache != null && faceFeatureCache.getId() == faceId){
                return faceFeatureCache;
            }
        }
        return null;
    }

    /**
     * Note the argument order: device first here, user id first in the overload below. Resolves
     * the card number to a user and delegates; an unknown card is denied without logging.
     */
    public boolean checkCanpass(long deviceId, String sn) {
        UserInfoCache userInfo = getUserInfo(sn);
        if (userInfo == null) {
            return false;
        }
        return checkCanpass(userInfo.getId(), deviceId);

    }

    /**
     * 根据用户编号，设备Id，判断是否应该放行
     */
    public boolean checkCanpass(long userId, long deviceId) {
        //查询黑名单
        UserInfoCache userInfo = getUserInfo(userId);
        if (userInfo == null) {
            logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, "", "用户不存在"));
            return false;
        }
        // Black list entries are group ids; membership of any one group denies the user before any
        // rule is read.
        List<Integer> blackLists = (List<Integer>) cacheManager.getCache("black_list");
        if (blackLists != null && blackLists.size() > 0) {
            for (int blackId : blackLists) {
                for (UserInfoCache.Group group : userInfo.getGroups()) {
                    if (group.getId() == blackId) {
                        logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, "", "属于黑名单：" +
                                group.getName()));
                        return false;
                    }
                }
            }
        }

        //判断是否属于同一设备管理
        String searchMode = DeviceConfigV2.get().getString("faceSearchMode");
        // Device ownership is only enforced when faceSearchMode is "dorm"; in other modes any
        // device id passes this step.
        if ("dorm".equals(searchMode) && !ArrayUtils.contain(userInfo.getDeviceIds(), (int) deviceId)) {
            logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, "", "不属于设备管理：" +
                    deviceId));

            return false;
        }

        // 检查学生在校状态
        if (userInfo.hasRole(UserInfoCache.Role.ROLE_STUDENT)) {
            // Only users holding the student role are checked; a status other than 1 denies
            // regardless of rules.
            if (userInfo.getStuStatus() != 1) {
                //非在校状态
                logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, "", "非在校状态，状态：" +
                        userInfo.getStuStatus()));
                return false;
            }
        }
        //遍历规则
        List<GuardRuleCache> guardRules = (List<GuardRuleCache>) cacheManager.getCache("guard_roles");

        // isAllowedPass false maps to 0 and true to 1, so deny rules sort ahead of allow rules and
        // a matching deny rule wins over a matching allow rule. Collections.sort is stable, so
        // order within each group is kept.
        Collections.sort(guardRules, new Comparator<GuardRuleCache>(){

            @Override
            public int compare(GuardRuleCache o1, GuardRuleCache o2) {
                return (o1.isAllowedPass() ? 1 : 0) - (o2.isAllowedPass() ? 1 : 0);
            }
        });
        // Each rule must pass device, weekday and time window before its roles, user types and
        // groups are tried; the first rule that matches any of these decides the result.
        for (GuardRuleCache rule : guardRules) {
            if (!rule.isEnableFlag()) {
                logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "规则未使能"));
                continue;
            }
            //设备id匹配
            if (!ArrayUtils.contain(rule.getDeviceIds(), deviceId)) {
                logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "规则设备id不匹配"));
                continue;
            }
            //时间段星期匹配
            int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (!ArrayUtils.contain(rule.getDayOfWeeks(), dayOfWeek)) {
                logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "规则周天不匹配"));
                continue;
            }
            Date now = new Date();
            // Begin and end are moved onto today's date. Example: a rule of 07:30:00 to 08:00:00
            // at 07:45 has a begin not after now and an end not before now, so it passes; at 08:05
            // the end is before now and the rule is skipped.
            if (todayDate(rule.getTimeBegin()).after(now) || todayDate(rule.getTimeEnd()).before(now)) {
                logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "规则时段不匹配"));
                continue;
            }
            //角色列表匹配( 角色是分优先级的)
            for (UserInfoCache.Role role : userInfo.getRoles()) {
                if (ArrayUtils.contain(rule.getRoleIds(), role.getId())) {
                    // The format string starts with the rule's boolean, so the log line begins
                    // with true or false rather than NO.
                    logGuardRule(String.format(rule.isAllowedPass() + ": user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "角色:" + role.getName()));
                    return rule.isAllowedPass();
                }
            }
            //根据用户类型匹配
            String[] userTypes = getUserTypes(userInfo);
            for (String type : userTypes) {
                if (ArrayUtils.contain(rule.getUserTypes(), type)) {
                    logGuardRule(String.format(rule.isAllowedPass() + ": user: %d, rule: %s, time:%s, reason: %s", userId, rule.getTitle(), new Date(), "用户类型" + type));
                    return rule.isAllowedPass();
                }
            }

            //用户分组列表
            for (UserInfoCache.Group group : userInfo.getGroups()) {
                if (ArrayUtils.contain(rule.getUserGroupIds(), group.getId())) {
                    logGuardRule(String.format(rule.isAllowedPass() + ": user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "群组:" + group.getName()));
                    return rule.isAllowedPass();
                }
            }
            logGuardRule(String.format(Locale.CHINESE, "NO: user: %d, rule: %s, reason: %s", userId, rule.getTitle(), "规则不匹配"));
        }
        // Reached when no rule matched or the rule list is empty; the default is deny.
        logGuardRule(String.format(Locale.CHINESE, " NO: user: %d, rule: %s, reason: %s", userId, "", "未匹配到任何规则"));
        return false;
    }

    /**
     * Each message goes both to LogViewer and to the Android log under the guard-rule tag.
     */
    private void logGuardRule(String log) {
        LogViewer.getInstance().postLog(log);
        Log.d(TAG_GUARD, log);
    }

    /**
     * Builds the user-type tags a rule can name: the all-users tag always, plus one for users not
     * in accommodation and one for users currently on leave.
     */
    public String[] getUserTypes(UserInfoCache userInfo) {
        List<String> types = new ArrayList<>();
        types.add("ALLOW_SCHOOL_ALL_USER_PASS");
        if (!userInfo.isAccommodation()) {
            types.add("ALLOW_NOACCOMMODATION_STUDENT_PASS");
        }
        if (inLeave(userInfo)) {
            types.add("ALLOW_SCHOOL_LEAVE_USER_PASS");
        }
        return types.toArray(new String[types.size()]);
    }

    /**
     * True when a leave in the cache belongs to this user, has state 11 and covers the current
     * moment; both ends are exclusive. A missing leave cache means not on leave.
     */
    public boolean inLeave(UserInfoCache userInfoCache) {

        List<LeaveInfoCache> leaves = (List<LeaveInfoCache>) cacheManager.getCache("leave");
        if (leaves == null) {
            return false;
        }
        Date now = new Date();
        for (LeaveInfoCache leave : leaves) {
            if (leave == null) {
                continue;
            }
            if (leave.getLeaveerId() != userInfoCache.getId() || leave.getLeaveState() != 11) {
                continue;
            }
            if (now.after(leave.getStartTime()) && now.before(leave.getEndTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns today's date with the hour, minute and second of ref; the milliseconds of the
     * current time are kept.
     */
    private Date todayDate(Date ref) {
        Date now = new Date();
        now.setHours(ref.getHours());
        now.setMinutes(ref.getMinutes());
        now.setSeconds(ref.getSeconds());
        return now;
    }
}
