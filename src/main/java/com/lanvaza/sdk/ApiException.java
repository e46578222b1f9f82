/*
 * Wraps a failed call's numeric result code and its raw response text, and turns the code into a
 * Chinese message for display. The text comes only from toString. It switches on the code and
 * falls back to a generic apology for any code it does not list, and no message is passed to the
 * Exception superclass. Two cases read outside state: -107 checks UserSession.isLoggedIn, and -994
 * inspects the stored data as JSON.
 */
package com.lanvaza.sdk;

import org.json.JSONObject;

/**
 * 返回码：错误信息
 */
public class ApiException extends Exception {


    /**
     * Result code the switch in toString matches against; every listed case is negative.
     */
    private int code;
    /**
     * Raw response text kept with the code; only the -994 case reads it, and it may be null or
     * non-JSON.
     */
    private String data;

    public ApiException(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * 错误信息
     */
    @Override
    public String toString() {
        String message = "Sorry，发生了一点小意外~";
        switch (code) {
            case -123:
                message = "密码中可能包含特殊字符";
                break;
            case -124:
                message = "用户空间不足";
                break;
            case -250:
                message = "您已举报过该资源了";
                break;
            case -201:
                message = "账号信息不存在";
                break;
            case -120:
                message = "文件可能已被所有者删除";
                break;
            case -107:
                // The not-logged-in text is used only while UserSession reports no session; a
                // logged-in user with -107 gets the generic apology.
                if (!UserSession.isLoggedIn())
                    message = "貌似您还没有登录哦";
                break;
            case -191:
                message = "本活动可能未开始或已结束";
                break;
            case -155:
                message = "您在本次活动中的投票次数已用完";
                break;
            case -156:
                message = "您已经投过票了，谢谢您";
                break;
            case -154:
                message = "已经发送过嘉宾申请";
                break;
            case -151:
                message = "爱意表达过了，谢谢您~";
                break;
            case -141:
                message = "资源已收藏";
                break;
            case -136:
                message = "该手机号已绑定其他账号";
                break;
            case -133:
                message = "解绑失败：解除绑定将导致账号不可进入";
                break;
            case -132:
                message = "该账号已被其他用户绑定";
                break;
            case -119:
                message = "账号已存在";
                break;
            case -118:
                message = "昵称过长或格式错误";
                break;
            case -117:
                message = "该昵称已被占用";
                break;
            case -114:
                message = "暂不允许注册";
                break;
            case -110:
                message = "账号信息不存在";
                break;
            case -113:
                message = "用户空间未开通";
                break;
            case -112:
                message = "验证码核查失败";
                break;
            case -111:
                message = "您的密码输入有误";
                break;
            case -994:
                message = "文件传输通道阻塞";
                // The channel text is set first and stays if data is null, not JSON, or has no
                // result key, since optInt then yields 0. Only data such as {"result":-1} switches
                // to the duplicate-file text.
                try {
                    JSONObject jo = new JSONObject(data);
                    if (-1 == jo.optInt("result"))
                        message = "同名文件已存在，请勿重复上传";
                } catch (Exception ex) {
                }
                break;
        }
        return message;
    }

}
