// Stand-in for a sign-in service's bean; this app has no sign-in, so nothing stores one.
package cs.oauth.qq;

public class QQLoginBean {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
