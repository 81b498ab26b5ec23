// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bellatia.libjee.utils.CalendarDate;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Dialogs and share/mail intents used across the app. Every method takes the Activity that shows
 * the dialog and does nothing when it is null or finishing.
 *
 * The dialog currently shown is remembered (weakly) so that dismiss() can close it. A listener is
 * called exactly once per dialog, after the dialog has been dismissed, so a listener may open a
 * follow-up dialog, which then becomes the remembered one.
 *
 * showChoiceDialog (rate-us / share popups with three buttons) takes a DialogListener, which has
 * no neutral callback: positive calls onPositive(), negative ("no more") calls onNegative(), and
 * both the neutral button ("later") and Back call onCancel(), i.e. "not answered, ask again later".
 */
public final class AlertDialogs {

    private static WeakReference<AlertDialog> current;

    private AlertDialogs() {
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static boolean hasText(CharSequence s) {
        return s != null && s.length() > 0;
    }

    /** Shows the dialog and remembers it until it is dismissed or replaced. */
    private static void show(final AlertDialog dialog) {
        current = new WeakReference<AlertDialog>(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (current != null && current.get() == dialog) {
                    current = null;
                }
            }
        });
        dialog.show();
    }

    /** Closes the dialog shown by this class, if there is one; never throws. */
    public static void dismiss() {
        AlertDialog dialog = current != null ? current.get() : null;
        current = null;
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window may already be gone with its activity
            }
        }
    }

    /** Two buttons; the answer goes to listener. cancelable decides whether Back closes it. */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String positiveText, String negativeText,
                                         boolean cancelable, final OnDeleteListener listener) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (hasText(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDeclined();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        show(dialog);
    }

    /** Three buttons in positive / neutral / negative order; see the class comment for the calls. */
    public static void showChoiceDialog(Activity activity, String title, String message,
                                        String positiveText, String neutralText, String negativeText,
                                        final DialogListener listener) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (hasText(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        show(builder.create());
    }

    /** A plain list with no buttons; a tap closes it and reports the 0-based index. */
    public static void showListDialog(Activity activity, String title, CharSequence[] items,
                                      final OnOptionSelectedListener listener) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (hasText(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionSelected(which);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        show(builder.create());
    }

    /**
     * One-line text input, prefilled with initialText (null means empty), capped at maxLength.
     * Only the positive button reports, with the text as typed.
     */
    public static void showInputDialog(Activity activity, String title, String initialText, String hint,
                                       int maxLength, String positiveText, String negativeText,
                                       final OnTextInputListener listener) {
        if (!canShow(activity)) {
            return;
        }
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        editText.setText(initialText != null ? initialText : "");
        editText.setSelection(editText.getText().length());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (hasText(title)) {
            builder.setTitle(title);
        }
        builder.setView(editText);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = editText.getText().toString();
                dialog.dismiss();
                if (listener != null) {
                    listener.onTextInput(text);
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        show(dialog);
        editText.requestFocus();
    }

    /**
     * Date picker starting at date (not modified). The positive button reports the picked date
     * once, month 0-based; negative, Back and dismiss report nothing. A date picker still showing
     * is replaced.
     */
    public static void showDatePickerDialog(Activity activity, String title, CalendarDate date,
                                            String positiveText, String negativeText,
                                            final OnDateSetListener listener) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog shown = current != null ? current.get() : null;
        if (shown instanceof DatePickerDialog && shown.isShowing()) {
            dismiss();
        }
        Calendar calendar = date != null ? date.getCalendar() : Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(activity, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (hasText(title)) {
            dialog.setTitle(title);
        }
        dialog.setCancelable(true);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                DatePicker picker = dialog.getDatePicker();
                picker.clearFocus();
                int year = picker.getYear();
                int month = picker.getMonth();
                int day = picker.getDayOfMonth();
                d.dismiss();
                if (listener != null) {
                    listener.onDateSet(year, month, day);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        show(dialog);
    }

    /** One button that closes it; no listener. */
    public static void showMessage(Activity activity, String title, String message, String buttonText) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (hasText(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder.create());
    }

    /** Asks whether to delete all records (OK / Cancel); the library supplies the text. */
    public static void showDeleteAllDialog(Activity activity, OnDeleteListener listener) {
        if (!canShow(activity)) {
            return;
        }
        showConfirmDialog(activity, null, DELETE_ALL_MESSAGE,
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
                true, listener);
    }

    /** Asks whether to delete all records (OK / Cancel); the library supplies the text. */
    public static void showDeleteAllDialog(Activity activity, final DialogListener listener) {
        if (!canShow(activity)) {
            return;
        }
        showConfirmDialog(activity, null, DELETE_ALL_MESSAGE,
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
                true, new OnDeleteListener() {
                    @Override
                    public void onConfirmed() {
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }

                    @Override
                    public void onDeclined() {
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }

    private static final String DELETE_ALL_MESSAGE = "Delete all records?";

    /** Sends text through the system chooser (ACTION_SEND, text/plain). */
    public static void shareText(Activity activity, String chooserTitle, String text) {
        if (!canShow(activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            // nothing can share text
        }
    }

    /** Opens a mail composer to toAddress; body is left out when null. */
    public static void sendEmail(Activity activity, String toAddress, String subject, String body) {
        if (!canShow(activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + toAddress));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {toAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }
}
