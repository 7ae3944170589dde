package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import java.io.File;
import java.util.Arrays;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui2.ToastUtils;
import s3.CodeLoginTask;
import server.Backend;

/** Sign-in, sign-up and the account screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserTest extends StandInScreens {
    static final String PHONE = "13800000000", NEW = "13900000000";
    // Tasks that earlier tests left asking the stand-in answer first (up to 5 s), so that their
    // toasts come before this test's.
    public static void settleEarlierTasks() throws InterruptedException {
        for (int i = 0; i < 250 && Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(ApiClient.class.getName()))); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Backend start() throws Exception {
        return start(new String(Files.readAllBytes(new File("stubs/server/backend.json").toPath()), "UTF-8"));
    }

    // The stand-in on a copy of the given data.
    public static Backend start(String data) throws Exception {
        settleEarlierTasks();
        File file = new File("target/backend.json");
        Files.write(file.toPath(), data.getBytes("UTF-8"));
        Backend backend = Backend.start(0, file);
        System.setProperty("zenlerel.api", backend.url());
        System.setProperty("zenlerel.key", backend.publicKey());
        ApiClient.connected = false;
        return backend;
    }

    // Signs in as a successful code login does: CodeLoginTask keeps the answer's user.
    public static void signIn(Activity activity) throws Exception {
        CodeLoginTask.saveUser(activity, new JSONObject().put("token", "token-1").put("id", "u1").put("name", "阿明")
                .put("face", "noface.webp").put("phone", PHONE).put("creator_id", "c1").put("type", 1));
    }

    public static String toast() {
        return ((TextView) ToastUtils.toast.getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    // Clicks, then idles the main looper until the task's answer shows its toast (up to 5 s).
    public static String answer(Runnable click) throws Exception {
        int shown = ShadowToast.shownToastCount();
        click.run();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.shownToastCount() > shown);
        return toast();
    }

    static void fill(TextView[] views, String... texts) {
        for (int i = 0; i < views.length; i++) views[i].setText(texts[i]);
    }

    static <T extends Activity> T open(Class<T> type, String phone) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("手机号", phone)).setup().get();
    }

    // A known phone number goes on to the code login, an unknown one to sign-up. The agreement
    // links open the web page of each document.
    @Test
    public void signInAsksAboutThePhoneAndLinksOpenTheAgreements() throws Exception {
        final LoginOrSignActivity a = Robolectric.buildActivity(LoginOrSignActivity.class).setup().get();
        Spanned text = (Spanned) a.agreementText.getText();
        String[] urls = {"yhxy240101", "yszc240101"};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(a.agreementText);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://help.sample-site.example/" + urls[i] + ".html", web.getStringExtra(""));
        }
        assertEquals(CodeLoginActivity.class.getName(), next(PHONE));
        assertEquals(SignActivity.class.getName(), next(NEW));
    }

    // Types the number on the sign-in screen; the name of the screen that the answer opens.
    static String next(String phone) throws Exception {
        LoginOrSignActivity a = Robolectric.buildActivity(LoginOrSignActivity.class).setup().get();
        a.phoneInput.setText(phone);
        a.agreeCheckBox.setChecked(true);
        a.nextButton.performClick();
        StandInScreens.until(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(phone, next.getStringExtra("手机号"));
        return next.getComponent().getClassName();
    }

    // Signs in on the code login screen with the code typed; the screen.
    public static CodeLoginActivity codeLogin(String code) throws Exception {
        CodeLoginActivity a = open(CodeLoginActivity.class, PHONE);
        a.codeInput.setText(code);
        a.loginButton.performClick();
        StandInScreens.until(() -> !a.loggingIn);
        return a;
    }

    // Sign-up sends the code and refuses a wrong one; the right one adds the user and signs in,
    // and a later sign-in finds the number. A forgotten password is reset with the phone's code.
    @Test
    public void signUpAddsTheUserAndPasswordResets() throws Exception {
        final SignActivity sign = open(SignActivity.class, NEW);
        assertEquals("验证码已发送", answer(() -> sign.sendCodeButton.performClick()));
        fill(new TextView[]{sign.codeInput, sign.passwordInput, sign.confirmPasswordInput}, "123456", "abcd1234", "abcd1234");
        assertEquals("验证码错误", answer(() -> sign.signButton.performClick()));
        sign.codeInput.setText("654321");
        sign.signButton.performClick();
        StandInScreens.until(sign::isFinishing);
        assertEquals("新用户", sign.getSharedPreferences("用户", Context.MODE_PRIVATE).getString("name", ""));
        assertEquals(CodeLoginActivity.class.getName(), next(NEW));

        final ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, PHONE);
        assertEquals("验证码已发送", answer(() -> forgot.sendCodeButton.performClick()));
        fill(new TextView[]{forgot.codeInput, forgot.passwordInput, forgot.confirmPasswordInput}, "123456", "abcd0000", "abcd0000");
        assertEquals("密码已重置", answer(() -> forgot.resetButton.performClick()));
        assertTrue(forgot.isFinishing());
    }

    // The code is sent; a wrong one is refused with the stand-in's remark. The right one keeps the
    // user with the token where ApiClient reads it.
    @Test
    public void codeLoginKeepsTheTokenWhereApiClientReadsIt() throws Exception {
        final CodeLoginActivity a = open(CodeLoginActivity.class, PHONE);
        assertEquals("验证码已发送", answer(() -> a.codeButton.performClick()));
        a.codeInput.setText("000000");
        assertEquals("验证码错误", answer(() -> a.loginButton.performClick()));
        assertFalse(a.isFinishing());

        assertTrue(codeLogin("123456").isFinishing());
        JSONObject query = ApiClient.buildRequestJson(a, "收藏:获取视频壁纸收藏列表");
        assertEquals("token-1", query.getString("token"));
    }

    // A wrong field is refused with its message before anything is sent; a screen opened without
    // an 11-digit number closes.
    @Test
    public void refusedFields() {
        LoginOrSignActivity login = Robolectric.buildActivity(LoginOrSignActivity.class).setup().get();
        login.phoneInput.setText("1380000000");
        login.nextButton.performClick();
        assertEquals("请输11位手机号码", toast());
        login.phoneInput.setText(PHONE);
        login.nextButton.performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        assertFalse(login.submitting);

        SignActivity sign = open(SignActivity.class, PHONE);
        String[][] cases = {{"12345", "abcd1234", "abcd1234", "请输入6位验证码"},
                {"123456", "abcd123", "abcd123", "请输入8位或以上密码"}, {"123456", "abcd1234", "abcd1235", "两次输入密码不一致"}};
        for (String[] c : cases) {
            fill(new TextView[]{sign.codeInput, sign.passwordInput, sign.confirmPasswordInput}, c);
            sign.signButton.performClick();
            assertEquals(c[3], toast());
        }
        assertFalse(sign.submitting);

        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertFalse(phone.newCodeButton.isEnabled());
        phone.oldCodeInput.setText("123456");
        phone.newPhoneInput.setText("13900000000");
        assertTrue(phone.newCodeButton.isEnabled());
        phone.confirmButton.performClick();
        assertEquals("请输入新手机号6位验证码", toast());

        assertTrue(open(CodeLoginActivity.class, "123").isFinishing());
        assertTrue(open(SignActivity.class, null).isFinishing());
    }

    // The signed-in user's screen: name and phone from the sign-in; a new name and avatar are
    // kept and shown (the avatar comes back with the next sign-in), the password and the phone
    // change once the old password and the old phone's code are right (the new phone shows on
    // return); log-off
    // opens the SMS with the user's id; sign-out drops the token.
    @Test
    public void userInfoChangesLogOffAndSignOut() throws Exception {
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class);
        signIn(c.get());
        final UserInfoActivity a = c.setup().get();
        assertEquals("阿明", a.usernameText.getText().toString());
        assertEquals(PHONE, a.phoneText.getText().toString());

        a.usernameLayout.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.文本编辑弹窗输入框)).setText("明明");
        name.findViewById(R.id.文本编辑弹窗确定按钮).performClick();
        StandInScreens.until(() -> !name.isShowing());
        assertEquals("明明", a.usernameText.getText().toString());

        a.avatarLayout.performClick();
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals("头像选择", select.getStringExtra("标题名称"));
        File image = new File(a.getFilesDir(), "face.png");
        new FileWriter(image).append("png").close();
        shadowOf(a).receiveResult(select, 8174, new Intent().putExtra("path", image.getPath()));
        StandInScreens.until(() -> !a.loadingDialog.dialog.isShowing());
        String face = a.getSharedPreferences("用户", Context.MODE_PRIVATE).getString("face", "");
        assertEquals(8, face.length());
        codeLogin("123456");
        assertEquals(face, a.getSharedPreferences("用户", Context.MODE_PRIVATE).getString("face", ""));

        a.passwordLayout.performClick();
        final ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        fill(new TextView[]{password.oldPasswordInput, password.newPasswordInput, password.confirmPasswordInput}, "abcd0000", "abcd12345", "abcd12345");
        assertEquals("原密码错误", answer(() -> password.submitButton.performClick()));
        password.oldPasswordInput.setText("abcd1234");
        assertEquals("密码已修改", answer(() -> password.submitButton.performClick()));
        assertTrue(password.isFinishing());

        a.phoneLayout.performClick();
        Intent phoneIntent = shadowOf(a).getNextStartedActivity();
        final ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class, phoneIntent).setup().get();
        assertEquals(PHONE, phone.originalPhoneText.getText().toString());
        assertEquals("验证码已发送", answer(() -> phone.oldCodeButton.performClick()));
        phone.oldCodeInput.setText("654321");
        phone.newPhoneInput.setText(NEW);
        assertEquals("验证码已发送", answer(() -> phone.newCodeButton.performClick()));
        phone.newCodeInput.setText("654321");
        assertEquals("验证码错误", answer(() -> phone.confirmButton.performClick()));
        phone.oldCodeInput.setText("123456");
        phone.confirmButton.performClick();
        StandInScreens.until(phone::isFinishing);
        shadowOf(a).receiveResult(phoneIntent, shadowOf(phone).getResultCode(), null);
        assertEquals(NEW, a.phoneText.getText().toString());

        a.logOffLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:10000000000", sms.getDataString());
        assertEquals("账号注销+u1", sms.getStringExtra("sms_body"));

        a.logoutLayout.performClick();
        assertEquals("", a.getSharedPreferences("用户", Context.MODE_PRIVATE).getString("token", ""));
        assertTrue(a.isFinishing());
    }

    // The admin's log-off removes the account (its number is then unknown); an id with a phone
    // that is not its own is refused and the screen stays.
    @Test
    public void logOffRemovesTheAccount() throws Exception {
        for (String phone : new String[]{PHONE, "13800000001"}) {
            final UserLogOffActivity a = Robolectric.buildActivity(UserLogOffActivity.class).setup().get();
            int shown = ShadowToast.shownToastCount();
            shadowOf(a).clickMenuItem(1);
            assertEquals(shown, ShadowToast.shownToastCount());
            a.idEdit.setText("u2");
            a.phoneEdit.setText(phone);
            assertEquals(phone.equals(PHONE) ? "用户不存在" : "账号已注销", answer(() -> shadowOf(a).clickMenuItem(1)));
            assertEquals(!phone.equals(PHONE), a.isFinishing());
        }
        assertEquals(SignActivity.class.getName(), next("13800000001"));
    }
}
