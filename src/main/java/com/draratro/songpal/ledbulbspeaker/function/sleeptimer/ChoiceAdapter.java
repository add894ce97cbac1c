/*
 * Supplies the rows of the sleep timer choice list: one radio row for each fixed minute value in
 * the resource arrays, followed by a single manual row whose label shows the saved manual time.
 * Each row holds a Choice whose checked flag drives its radio button. ChoiceClickListener,
 * ChoiceDialog and its listeners change those flags directly and then call notifyDataSetChanged to
 * redraw. The manual row is marked by the value -2.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;
import com.draratro.songpal.ledbulbspeaker.core.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AdapterViewのためのアダプター
 */
public class ChoiceAdapter extends BaseAdapter{

    static final String TAG = ChoiceAdapter.class.getSimpleName();
    /**
     * 項目のリスト
     */
    final List<ChoiceItem> items;

    private final Context context;

    /**
     * ChoiceAdapterのコンストラクタ
     * @param context : 文字列等のリソースを取得するためのコンテクスト
     * @param currentValue : ５分、１０分などの選択項目のうち、現在設定されているものを選択状態にするための値(マニュアル入力は除く)
     */
    public ChoiceAdapter(Context context, int currentValue){
        this.context = context;
        //選択項目のリストを作る
        this.items = buildItems(context, currentValue);
    }

    /**
     * 選択項目をリストに作り直す
     * @param context : コンテクスト
     * @param currentValue : リストに設定されている値(マニュアル入力は除く)
     * @return :　選択肢のリスト
     */
    private List<ChoiceItem> buildItems(Context context, int currentValue){
        boolean radioChecked = false;
        final List<ChoiceItem> choiceItems = new ArrayList<>();
        // labels is read at the positions of values. The label array must be at least as long as
        // the value array, or the loop throws ArrayIndexOutOfBoundsException.
        int[] values = context.getResources().getIntArray(R.array.FN_TIMER_TIME_CHOICES_VALUES);
        String[] labels = context.getResources().getStringArray(R.array.FN_TIMER_TIME_CHOICES);
        for(int i = 0; i < values.length; i++){
            int value = values[i];
            String label = labels[i];
            boolean checked = value == currentValue;
            choiceItems.add(
                new ChoiceItem(ChoiceType.FIXING, new Choice(value, label, checked))
            );
            radioChecked = radioChecked || checked;
        }
        // The manual row is added last, so code that walks the list has compared every fixed item
        // before reaching it. It is checked only when no fixed value equaled currentValue; for
        // example, a currentValue of 25 with no 25 entry checks the manual row.
        choiceItems.add(
            new ChoiceItem(
                ChoiceType.MANUAL,
                new Choice(
                    -2,
                    context.getResources().getString(R.string.FF_BTN_MANUAL),
                    ! radioChecked
                )
            )
        );
        return choiceItems;
    }

    public ChoiceItem getChoiceItem(int pos){
        return items.get(pos);
    }

    public Choice getChoiceValue(int pos){
        return getChoiceItem(pos).choice;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int pos){
        return getChoiceItem(pos);
    }

    /**
     * IDの取得
     * 使用されていない
     */
    @Override
    public long getItemId(int pos){
        return 0;
    }

    /**
     * リスト項目のタイプを返す。
     * 選択肢の最後の項目のみ分単位を入力を行うため新しく作ったViewが必要なため
     */
    @Override
    public int getItemViewType(int pos){
        // FIXING gives 0 and MANUAL gives 1, matching getViewTypeCount. ListView therefore only
        // passes back a convertView inflated for the same kind of row.
        return getChoiceItem(pos).type.ordinal();
    }

    /**
     * @param pos : リスト内のポジション
     * @param convertView : (再利用のための)古いView
     * @param parent : リストを含む親のView
     * @return : 選択肢のアイテムに表示するView
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent){
        final ChoiceItem item = getChoiceItem(pos);
        final Choice choice = item.choice;
        final ChoiceType type = item.type;
        View view = convertView;
        // A recycled convertView already has the layout for this type, so a layout is inflated
        // only when no view is passed in.
        if(view == null){
            if(type == ChoiceType.MANUAL){
                view = LayoutInflater.from(context).
                    inflate(R.layout.layout_choices_custom, parent, false);
            }
            else{
                view = LayoutInflater.from(context).
                    inflate(R.layout.layout_choices, parent, false);
            }
        }
        if(type == ChoiceType.FIXING) {
            TextView label= (TextView)view.findViewById(R.id.timerListLabel);
            label.setText(choice.label);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.timerRadioButton);
            radioButton.setChecked(choice.checked);
            // The radio button is made non-focusable so it does not take focus from the list row.
            // This lets the row's item clicks still reach ChoiceItemClickListener.
            radioButton.setFocusable(false);
            radioButton.setFocusableInTouchMode(false);
            // A new listener is attached on every bind because a recycled view may have shown a
            // different choice before.
            radioButton.setOnClickListener(new ChoiceClickListener(this, choice));
        }
        else if(type == ChoiceType.MANUAL){
            RadioButton customRadioButton = (RadioButton)
                view.findViewById(R.id.timerRadioButton);
            customRadioButton.setChecked(choice.checked);
            TextView customLabel = (TextView)view.findViewById(R.id.customTimerListLabel);
            // The manual row ignores choice.label. Its label shows the manual time saved in
            // preferences, formatted with its unit.
            int manualTime = PreferenceUtils.getManualSleepTime(context);
            customLabel.setText(ValueUtils.formatWithUnit(context, manualTime));
        }
        return view;
    }

    @Override
    public int getViewTypeCount(){
        return ChoiceType.values().length;
    }
}
