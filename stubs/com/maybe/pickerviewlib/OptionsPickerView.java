// Stand-in for pickerviewlib (com.maybe): a two-level options dialog reporting the chosen indexes to the listener.
package com.maybe.pickerviewlib;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.maybe.pickerviewlib.bean.JsonBean;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker picker1 = addPicker();
    private final NumberPicker picker2 = addPicker();
    private final int select1, select2;
    private List<T> options1;
    private List<List<T>> options2;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder b) {
        super(b.context, b.title, true);
        listener = b.listener;
        select1 = b.select1;
        select2 = b.select2;
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        fill(picker1, labels(options1), select1);
        fill(picker2, labels(options2.get(picker1.getValue())), select2);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker2, labels(OptionsPickerView.this.options2.get(newVal)), 0);
            }
        });
    }

    private static String[] labels(List<?> items) {
        String[] s = new String[items.size()];
        for (int i = 0; i < s.length; i++) {
            Object o = items.get(i);
            s[i] = o instanceof JsonBean ? ((JsonBean) o).getPickerViewText() : String.valueOf(o);
        }
        return s;
    }

    public void show() {
        showDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0, null);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int select1, select2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            select1 = option1;
            select2 = option2;
            return this;
        }

        /**
         * Ignored, like the style and label setters below: plain NumberPickers are shown, unlike
         * the library, which applies these to its wheels.
         */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setBgColor(int color) {
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
