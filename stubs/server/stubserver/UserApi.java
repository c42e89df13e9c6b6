/*
 * Part of the backend replacement (see StubServer): accounts. Passwords arrive and are kept as
 * MD5 hex; a login hands out a fresh token. The SMS gateway is a stand-in that prints the code
 * and keeps the last one per phone.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.ok;
import static stubserver.Store.text;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("/core/user/login", UserApi::login);
        routes.put("/core/user/thirdLogin", UserApi::thirdLogin);
        routes.put("/core/user/checkPwd", UserApi::checkPwd);
        routes.put("/core/user/checkPhoneExist", UserApi::checkPhoneExist);
        routes.put("/core/user/checkSmsCode", UserApi::checkSmsCode);
        routes.put("/core/user/resetPwd", UserApi::resetPwd);
        routes.put("/core/user/updatePwd", UserApi::updatePwd);
        routes.put("/core/user/updateUserInfo", UserApi::updateUserInfo);
        routes.put("/core/userRemind/setUserRemind", UserApi::setUserRemind);
        routes.put("/web/feedback/addFeedback", UserApi::feedback);
    }

    /** What the app keeps of a user. */
    static JsonObject view(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"pkid", "userToken", "nickName", "headImg", "sign"}) {
            view.addProperty(field, text(user, field));
        }
        return view;
    }

    private static JsonObject signIn(JsonObject user) {
        user.addProperty("userToken", UUID.randomUUID().toString().replace("-", ""));
        return ok(view(user));
    }

    private static JsonObject login(Store store, JsonObject request) {
        JsonObject user = store.find("users", "phone", text(request, "userPhone"));
        if (user == null) {
            return answer(40040, "该手机号未注册");
        }
        if (!text(user, "pwd").equals(text(request, "userPwd"))) {
            return answer(40041, "密码错误");
        }
        return signIn(user);
    }

    /** A third-party account signs in to the user bound to it, made on its first login. */
    private static JsonObject thirdLogin(Store store, JsonObject request) {
        String thirdId = text(request, "third_platform") + ":" + text(request, "user_id");
        if (text(request, "user_id").isEmpty()) {
            return answer(40046, "第三方账号无效");
        }
        JsonObject user = store.find("users", "thirdId", thirdId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("pkid", store.newId());
            user.addProperty("phone", "");
            user.addProperty("pwd", "");
            user.addProperty("nickName", text(request, "nickname"));
            user.addProperty("headImg", text(request, "head_img"));
            user.addProperty("sign", "");
            user.addProperty("level", "1");
            user.addProperty("hasCar", false);
            user.addProperty("thirdId", thirdId);
            store.table("users").add(user);
        }
        return signIn(user);
    }

    private static JsonObject checkPwd(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        return text(user, "pwd").equals(text(request, "userPwd")) ? ok(new JsonObject()) : answer(40041, "密码错误");
    }

    /** 40042: the phone is registered and a code was sent; 0: not registered. */
    private static JsonObject checkPhoneExist(Store store, JsonObject request) {
        String phone = text(request, "userPhone");
        if (store.find("users", "phone", phone) == null) {
            return answer(0, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.smsCodes.put(phone, code);
        System.out.println("[SMS stand-in] " + phone + ": 【" + text(request, "signName") + "】验证码 " + code);
        return answer(40042, "验证码已发送");
    }

    private static JsonObject checkSmsCode(Store store, JsonObject request) {
        String phone = text(request, "userPhone");
        String code = store.smsCodes.get(phone);
        if (code == null || !code.equals(text(request, "smsCode"))) {
            return answer(40043, "验证码错误");
        }
        store.smsCodes.remove(phone);
        store.verifiedPhones.add(phone);
        return ok(new JsonObject());
    }

    private static JsonObject resetPwd(Store store, JsonObject request) {
        String phone = text(request, "userPhone");
        JsonObject user = store.find("users", "phone", phone);
        if (user == null || !store.verifiedPhones.remove(phone)) {
            return answer(40044, "请先验证手机号");
        }
        user.addProperty("pwd", text(request, "newPwd"));
        return ok(new JsonObject());
    }

    private static JsonObject updatePwd(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        if (!text(user, "pwd").equals(text(request, "oldPwd"))) {
            return answer(40041, "原密码错误");
        }
        user.addProperty("pwd", text(request, "newPwd"));
        return ok(new JsonObject());
    }

    /** Changes the fields the request names. */
    private static JsonObject updateUserInfo(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        for (String field : new String[]{"nickName", "sign"}) {
            if (request.has(field)) {
                user.addProperty(field, text(request, field));
            }
        }
        return ok(view(user));
    }

    /** Keeps the user's message-reminder settings. */
    private static JsonObject setUserRemind(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        JsonObject remind = new JsonObject();
        for (String field : new String[]{"messRemind", "voiceRemind", "shakeRemind", "messDetail"}) {
            remind.add(field, request.get(field));
        }
        user.add("remind", remind);
        return ok(new JsonObject());
    }

    /** Keeps a feedback text, signed by the user when there is one. */
    private static JsonObject feedback(Store store, JsonObject request) {
        if (text(request, "content").trim().isEmpty()) {
            return answer(40080, "反馈内容不能为空");
        }
        JsonObject user = store.user(request);
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", user == null ? "" : text(user, "pkid"));
        feedback.addProperty("content", text(request, "content"));
        feedback.addProperty("time", Store.now());
        store.table("feedback").add(feedback);
        return ok(new JsonObject());
    }
}
