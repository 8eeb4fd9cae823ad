/*
 * Shared Android helpers: reading and writing one private SharedPreferences file, building styled
 * AlertDialogs, composing spanned text, reading streams into strings, and checking a Bluetooth
 * name against the current machine type. Most dialog builders first check that the Activity is
 * neither finishing nor destroyed and return null (or nothing) if it is, so callers must handle a
 * null dialog. The preference getters and setters all go through getDefaultPreferences, which
 * depends on MyApplication having an application instance.
 */
package com.telbevel.isod.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.IOnItemClick;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

public class Utils {

    public static String locale = "locale";
    /**
     * Name of the private preferences file that every get/put helper here reads and writes.
     */
    static String preference = "OnDemandPreference";
    public static String SURVEY_HASH = "WKQWC89";
    public static String title = "title";
    public static String url = "url";
    public static String uri = "uri";
    public static String message = "message";
    public static String feedbackLink = "feedbackLink";

    public static SharedPreferences getDefaultPreferences() {
        return MyApplication.getApplication().getSharedPreferences(preference, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferenceEditor() {
        return getDefaultPreferences().edit();
    }

    /**
     * Clears both this file and the application's own preferences; apply() writes asynchronously,
     * unlike the put helpers.
     */
    public static void deletePreferences() {
        getDefaultPreferences().edit().clear().apply();
        MyApplication.sharedPreferences().edit().clear().apply();
    }

    public static void putString(String key, String value) {
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        getPreferenceEditor().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key reads as "", so an absent key and a stored empty string look the same.
        return getDefaultPreferences().getString(key, "");
    }

    public static String getString(String key, String defaultV) {
        return getDefaultPreferences().getString(key, defaultV);
    }

    public static void putInt(String key, int value) {
        getPreferenceEditor().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return getDefaultPreferences().getInt(key, -1);
    }

    public static int getInt(String key, int defaultV) {
        return getDefaultPreferences().getInt(key, defaultV);
    }

    /**
     * Returns an unshown, non-cancelable dialog whose message sits in a custom title view; the
     * caller must call show() and dismiss() itself.
     */
    public static AlertDialog showProgressDialog(Activity context, String message) {
        if (context == null || context.isFinishing())
            return null;

        if (context.isDestroyed()) {
            return null;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);

        View dialogView = android.view.View.inflate(context, R.layout.custom_progress_dialog, null);

        TextView textView = (TextView) dialogView.findViewById(R.id.altertDialogTextView);
        textView.setText(message);

        dialog.setCustomTitle(dialogView);

        return dialog.create();
    }

    /**
     * Only the first two entries of materials are used, so the list needs at least two. Submit
     * passes the chosen material code to onSubmit; cancel passes "" to onCancel after dismissing.
     */
    public static AlertDialog createMaterialChoiceDialog(Activity context, List<Integer> materials, IOnItemClick<String> onSubmit, IOnItemClick<String> onCancel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(context).inflate(R.layout.choose_material_dialog, null);
        builder.setView(dialogView);

        // Initialize and configure UI elements inside the dialog
        TextView titleText = dialogView.findViewById(R.id.titleText);
        titleText.setText(R.string.confirm_material);

        RadioGroup materialRadioGroup = dialogView.findViewById(R.id.materialRadioGroup);
        RadioButton material1RadioButton = dialogView.findViewById(R.id.material1RadioButton);
        RadioButton material2RadioButton = dialogView.findViewById(R.id.material2RadioButton);
        Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        // Concatenation turns the Integer into the map key, e.g. 7 becomes "7"; a code absent from
        // the map leaves its radio button with null text.
        String material1Code = "" + materials.get(0);
        String material2Code = "" + materials.get(1);
        String material1Name = Constants.materialCodeNameMap.get(material1Code);
        String material2Name = Constants.materialCodeNameMap.get(material2Code);

        material1RadioButton.setText(material1Name);
        material2RadioButton.setText(material2Name);

        // Create the dialog
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        materialRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> buttonSubmit.setEnabled(true));

        // Submit stays disabled until the listener above sees a check, so a click always has one
        // of the two buttons selected.
        buttonSubmit.setEnabled(false);

        buttonSubmit.setOnClickListener(view -> {
            if (onSubmit != null) {
                int selectedOptionId = materialRadioGroup.getCheckedRadioButtonId();
                String selectedOptionValue;
                // Any id other than the first button is taken as the second, which holds because
                // only these two buttons exist in the group.
                if (selectedOptionId == material1RadioButton.getId()) {
                    selectedOptionValue = material1Code;
                } else {
                    selectedOptionValue = material2Code;
                }
                onSubmit.OnItemClick(selectedOptionValue);
            }
            dialog.dismiss();
        });

        buttonCancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (onCancel != null) {
                onCancel.OnItemClick("");
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    /**
     * Uses the standard layout with only an OK button; a title of 0 or less hides the title group.
     */
    public static AlertDialog createDialog(Activity context, int title, String message) {
        return createDialog(R.layout.custom_dialog, context, title, message, null, null, null);
    }

    public static AlertDialog createDialog(Activity context, int title, String message, IOnItemClick<String> clickOK, IOnItemClick<String> clickCancel, IOnItemClick<String> clickOk2, int... stringButton) {
        return createDialog(R.layout.custom_dialog, context, title, message, clickOK, clickCancel, clickOk2, stringButton);
    }

    public static AlertDialog createDialog(Activity context, int title, String message, IOnItemClick<String> clickOK, IOnItemClick<String> clickCancel, int... stringButton) {
        return createDialog(R.layout.custom_dialog, context, title, message, clickOK, clickCancel, null, stringButton);
    }

    public static AlertDialog updateAppDialog(Activity context, int title, String message, IOnItemClick<String> clickOK, IOnItemClick<String> clickCancel) {
        // Same builder with the update layout; no third button is configured.
        return createDialog(R.layout.app_update_view, context, title, message, clickOK, clickCancel, null);
    }

    /**
     * Unlike createDialog, this shows the dialog itself and then resizes its window to 80% of the
     * display width and 70% of its height, e.g. 1080x1920 pixels gives 864x1344.
     */
    public static AlertDialog showCampaignDialog(Activity context, String title, String startDate, String endDate,
                                                 String code, String detail, IOnItemClick<String> clickOK) {

        if (context == null || context.isFinishing())
            return null;

        if (context.isDestroyed()) {
            return null;
        }

        View dialogView = android.view.View.inflate(context, R.layout.campaign_prompt_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        TextView titleTV = (TextView) dialogView.findViewById(R.id.titleText);
        titleTV.setText(title);

        TextView messageText = (TextView) dialogView.findViewById(R.id.messageText);
        // Labels go in one column and the matching values in messageText2, one per line, so both
        // texts must keep the same line order.
        messageText.setText(String.format("%s:\n%s:\n%s:", context.getString(R.string.start_date),
                context.getString(R.string.end_date), context.getString(R.string.code)));

        TextView messageTV2 = (TextView) dialogView.findViewById(R.id.messageText2);
        messageTV2.setText(startDate + "\n" + endDate + "\n" + code);

        TextView messageTV3 = (TextView) dialogView.findViewById(R.id.messageText3);
        messageTV3.setText(detail);

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        buttonOk.setOnClickListener(view -> {
            dialog.dismiss();
            if (clickOK != null) {
                clickOK.OnItemClick("");
            }
        });

        // The window is resized only after show(); copyFrom keeps the other window attributes
        // while width and height are replaced.
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            DisplayMetrics displaymetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int displayWidth = displaymetrics.widthPixels;
            int displayHeight = displaymetrics.heightPixels;

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            int dialogWindowWidth = (int) (displayWidth * 0.8f);
            int dialogWindowHeight = (int) (displayHeight * 0.7f);
            layoutParams.width = dialogWindowWidth;
            layoutParams.height = dialogWindowHeight;
            dialog.getWindow().setAttributes(layoutParams);
        }

        return dialog;
    }

    /**
     * Reports the outcome through one callback: "0" for No, "1" for Yes, and "2" when the
     * ten-second countdown closes the dialog unanswered.
     */
    public static void showWarrantyRegistrationDialog(Activity context, IOnItemClick<String> clickAction) {
        if (context == null || context.isFinishing())
            return;

        if (context.isDestroyed()) {
            return;
        }

        View dialogView = android.view.View.inflate(context, R.layout.custom_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        TextView titleTV = (TextView) dialogView.findViewById(R.id.titleText);
        titleTV.setText(R.string.warranty_registration);

        TextView messageTV = (TextView) dialogView.findViewById(R.id.messageText);
        messageTV.setText(R.string.warranty_registration_message);

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button buttonDismiss = (Button) dialogView.findViewById(R.id.buttonCancel);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        buttonOk.setText(R.string.yes);
        buttonDismiss.setText(R.string.no);

        buttonDismiss.setOnClickListener(view -> {
            dialog.dismiss();
            clickAction.OnItemClick("0");
        });

        buttonOk.setOnClickListener(view -> {
            dialog.dismiss();
            clickAction.OnItemClick("1");
        });

        // A one-element array so the anonymous timer can change the count it captured.
        int[] seconds = {10};

        TextView messageTV1 = dialogView.findViewById(R.id.message1Text);
        messageTV1.setText(context.getString(R.string.popup_close_in_seconds,seconds[0] + ""));
        messageTV1.setVisibility(View.VISIBLE);

        // Runs for 10000 ms with a tick every 1000 ms; each tick lowers the displayed count by
        // one.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                seconds[0]--;
                messageTV1.setText(context.getString(R.string.popup_close_in_seconds,seconds[0] + ""));

            }

            @Override
            public void onFinish() {
                // The timer is not cancelled when a button is pressed, so this check keeps an
                // already answered dialog from also reporting "2".
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    clickAction.OnItemClick("2");
                }
            }
        };
        countDownTimer.start();

        dialog.show();

    }

    /**
     * Central builder used by the createDialog and updateAppDialog overloads. stringButton holds
     * optional string resource ids: index 0 labels OK, 1 labels Cancel, 2 labels and shows the
     * second OK; values of 0 or less keep the layout text. For example, stringButton {0,
     * R.string.no} with clickCancel null leaves OK unchanged and hides Cancel despite its new
     * label.
     */
    public static AlertDialog createDialog(int layout, Activity context, int title, String message, IOnItemClick<String> clickOK, IOnItemClick<String> clickCancel, IOnItemClick<String> clickOk2, int... stringButton) {
        if (context == null || context.isFinishing())
            return null;

        if (context.isDestroyed()) {
            return null;
        }

        View dialogView = android.view.View.inflate(context, layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // Title resource ids are positive, so callers pass -1 or 0 to hide the whole title group
        // instead.
        if (title > 0) {
            TextView titleTV = (TextView) dialogView.findViewById(R.id.titleText);
            titleTV.setText(title);
        } else {
            Group group = (Group) dialogView.findViewById(R.id.groupTitle);
            group.setVisibility(View.GONE);
        }

        TextView messageTV = (TextView) dialogView.findViewById(R.id.messageText);
        messageTV.setText(message);

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button buttonDismiss = (Button) dialogView.findViewById(R.id.buttonCancel);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        Button buttonOk2 = (Button) dialogView.findViewById(R.id.buttonOk2);

        if (stringButton.length > 0) {
            if (stringButton[0] > 0)
                buttonOk.setText(stringButton[0]);

            if (stringButton.length > 1) {
                if (stringButton[1] > 0)
                    buttonDismiss.setText(stringButton[1]);
            }

            if (stringButton.length > 2) {
                if (stringButton[2] > 0) {
                    buttonOk2.setText(stringButton[2]);
                    buttonOk2.setVisibility(View.VISIBLE);
                }
            }
        }

        // The cancel button only appears when a handler is given.
        if (clickCancel != null)
            buttonDismiss.setOnClickListener(view -> {
                dialog.dismiss();
                clickCancel.OnItemClick("");
            });
        else
            buttonDismiss.setVisibility(View.GONE);

        // OK always dismisses, even with no handler.
        buttonOk.setOnClickListener(view -> {
            dialog.dismiss();
            if (clickOK != null) {
                clickOK.OnItemClick("");
            }
        });

        // A second OK handler makes its button visible even if no label was given in stringButton.
        if (clickOk2 != null) {
            buttonOk2.setVisibility(View.VISIBLE);
            buttonOk2.setOnClickListener(view -> {
                dialog.dismiss();
                clickOk2.OnItemClick("");
            });
        }


        return dialog;
    }

    public static void errorAlert(Activity context, int title, String message) {

        try {
            // createDialog returns null for a finishing or destroyed activity, and the resulting
            // exception from show() is swallowed here.
            AlertDialog Alert = Utils.createDialog(context, title, message);
            Alert.show();
        } catch (Exception ignore) {

        }
    }

    public static void errorAlert(Activity context, String message) {

        try {
            // A title of -1 hides the title area.
            AlertDialog Alert = Utils.createDialog(context, -1, message);
            Alert.show();
        } catch (Exception ex) {
            // Unlike the overload above, failures are logged under the tag "ALERT".
            Log.e("ALERT", ex.getMessage());
        }
    }

    /**
     * Long toast; a null context is ignored and any exception from the toast is swallowed.
     */
    public static void showToast(Context context, String msg) {

        if (context == null)
            return;

        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception ignore) {

        }
    }

    public static void showToast(Context context, int msg) {

        if (context == null)
            return;

        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception ignore) {

        }
    }

    /**
     * Bolds all of string1 and appends string2 unstyled, e.g. "Name: " + "Bob" makes characters
     * 0-6 bold.
     */
    public static SpannableStringBuilder setSpanString(String string1, String string2) {

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        String textStr = string1;
        SpannableString txtSpannable = new SpannableString(textStr);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        txtSpannable.setSpan(boldSpan, 0, textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.append(txtSpannable);
        spanString.append(string2);
        return spanString;
    }

    /**
     * Bold covers string1, while color and 1.2x size cover string2, e.g. "Code: " + "AB12" gives
     * bold over 0-6 and color/size over 6-10.
     */
    public static SpannableStringBuilder setSpanString(String string1, String string2, int color) {

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        String textStr = string1 + string2;
        SpannableString txtSpannable = new SpannableString(textStr);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        txtSpannable.setSpan(boldSpan, 0, string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSpannable.setSpan(foregroundColorSpan, string1.length(), string1.length() + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSpannable.setSpan(relativeSizeSpan, string1.length(), string1.length() + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.append(txtSpannable);
        return spanString;
    }

    /**
     * Each search string marks only its first occurrence with the color and 1.2x size; strings not
     * found are skipped. For "Pay 10 now" and "10", index is 4 and strEnd is 6.
     */
    public static SpannableStringBuilder setSpanStringWithSearch(String str, int color, String... ends) {

        SpannableStringBuilder spanString = new SpannableStringBuilder();

        SpannableString txtSpannable = new SpannableString(str);

        for (String end : ends) {
            int index = str.indexOf(end);
            if (index != -1) {
                int strEnd = end.length() + index;
                Log.d("NOTE", index + ":" + strEnd + "\n" + str + "\n" + end);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                txtSpannable.setSpan(relativeSizeSpan, index, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtSpannable.setSpan(foregroundColorSpan, index, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        spanString.append(txtSpannable);

        return spanString;
    }

    public static Spanned getHTML(String html) {

        // API 24 and up use the flags overload; older versions fall back to the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, 63);
        }
        return Html.fromHtml(html);
    }

    /**
     * Copies in 1024-byte chunks and decodes with the platform default charset; on an IOException
     * it returns whatever was read so far, and the streams are closed only when reading completes.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException ignored) {
        }
        return outputStream.toString();
    }

    /**
     * Decodes with the given charset one character at a time; closing the reader also closes the
     * input stream, which again happens only when no IOException occurs.
     */
    public static String readTextFile(InputStream inputStream, Charset charset) {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, charset));
        StringBuilder data = new StringBuilder();
        int c;
        try {
            while ((c = br.read()) != -1) {
                data.append((char) c);
            }
            br.close();
        } catch (IOException ignored) {
        }
        return data.toString();
    }

    /**
     * Null or empty names are never a match, and machine types other than the three handled also
     * give false.
     */
    public static boolean isBluetoothNameAndCutterTypeSame(String bluetoothName) {

        boolean isSame = false;

        if(bluetoothName == null || bluetoothName.isEmpty())
            return false;

        switch(MyApplication.currentMachine()) {
            case Constants.V2_CUTTER:
                // The V2 cutter accepts any name without an M4 or M12 prefix, e.g. "M12-01" fails
                // here but matches the M12 case.
                isSame = !bluetoothName.startsWith("M4") && !bluetoothName.startsWith("M12");
                break;
            case Constants.M4_CUTTER:
                isSame = bluetoothName.startsWith("M4");
                break;
            case Constants.M12_CUTTER:
                isSame = bluetoothName.startsWith("M12");
                break;
            default:
                break;
        }

        return isSame;
    }
}
