// Stand-in for the login component's user server (one per environment, and the grid users' server at a fixed
// address), which cannot be had: SMS codes are made and kept per mobile, registering checks the code and that the
// mobile is free and stores the user, and the check of user and password answers a new session token. One user
// base serves every environment. The grid users' address is only a host name here: the proxy answers for it.
package nd.sdp.stub.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class LoginServer {

    static final String[] HOSTS = {"user.dev.example", "user.test.example", "user.qa.example", "user.beta.example",
            "user.example", "203.0.113.10"};

    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static final Random random = new Random();

    private LoginServer() {
    }

    static void install() {
        for (String host : HOSTS) {
            VendorServer.route(host, "POST", "/v0.1/user/authCode", LoginServer::authCode);
            VendorServer.route(host, "POST", "/v0.1/user/register", LoginServer::register);
            VendorServer.route(host, "POST", "/v0.1/user/check", LoginServer::check);
        }
    }

    static Map<String, Object> answer(int flag, String msg) {
        Map<String, Object> body = new HashMap<>();
        body.put("flag", flag);
        body.put("msg", msg);
        return body;
    }

    static synchronized VendorServer.Reply authCode(VendorServer.Request request) {
        String mobile = (String) request.json(Map.class).get("mobile");
        if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            return VendorServer.Reply.json(answer(0, "手机号码格式不正确"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        Map<String, Object> body = answer(1, "验证码已发送，请查收短信");
        body.put("auth_code", code);
        return VendorServer.Reply.json(body);
    }

    static synchronized VendorServer.Reply register(VendorServer.Request request) {
        Map<?, ?> body = request.json(Map.class);
        String mobile = (String) body.get("mobile");
        String password = (String) body.get("password");
        String code = codes.get(mobile);
        if (code == null || !code.equals(body.get("auth_code"))) {
            return VendorServer.Reply.json(answer(0, "验证码错误"));
        }
        if (passwords.containsKey(mobile)) {
            return VendorServer.Reply.json(answer(0, "该手机号码已注册"));
        }
        if (password == null || password.isEmpty()) {
            return VendorServer.Reply.json(answer(0, "密码不能为空"));
        }
        codes.remove(mobile);
        passwords.put(mobile, password);
        return VendorServer.Reply.json(answer(1, "注册成功"));
    }

    static synchronized VendorServer.Reply check(VendorServer.Request request) {
        Map<?, ?> body = request.json(Map.class);
        String password = passwords.get(body.get("user_no"));
        if (password == null || !password.equals(body.get("password"))) {
            return VendorServer.Reply.json(answer(0, "账号或密码错误"));
        }
        Map<String, Object> reply = answer(1, "登录成功");
        reply.put("uni_sess", UUID.randomUUID().toString());
        return VendorServer.Reply.json(reply);
    }
}
