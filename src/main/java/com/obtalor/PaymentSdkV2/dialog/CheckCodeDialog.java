/*
 * Runs a payment verification dialog that asks an addition question and reports the outcome to a
 * CheckCodeListener as true or false. show() fills the question data first, then builds the views,
 * then attaches listeners, and each step relies on the one before it. In choice mode, four answer
 * tiles are shown, and a tap selects one through this class's own onClick. In input mode, the user
 * types the sum into a text field. The confirm button compares the answer and counts wrong
 * attempts in errorTimes. Too many misses, the close button or a setup exception reports false.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements View.OnClickListener only for the four answer tiles; the close and confirm buttons
 * get their own anonymous listeners in setFunction.
 */
public class CheckCodeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 可显示的宽度
     */
    private int curWidth = 0;
    // 选择类型
    private int selectType = 0;
    /**
     * 答案位置
     */
    private int answerIndex = 0;
    // 正确答案
    private int correctAnswer = 0;
    // 当前选择索引
    private int curSelectIndex = -1;
    // 错误计数
    private int errorTimes = 0;

    /**
     * Chooses which checking branch the confirm click runs; it is set from selectType at the start
     * of every confirm click before it is read.
     */
    private boolean isSelect = true;

    /**
     * 答案
     */
    private int answers[] = new int[4];
    /**
     * 随机数
     */
    private int num_1 = 0, num_2 = 0;

    /**
     * The four answer tiles in creation order; position i matches the view id i given in initView,
     * which onClick uses to map a tapped view back to its index.
     */
    private ArrayList<TextView> viewList = null;
    private ImageView ivConfirm = null;
    private ImageView ivClose = null;
    private LinearLayout llEditText = null;
    private LinearLayout llLine_3 = null;
    private Context mContext = null;
    /**
     * Gets true for a correct answer and false for close, too many wrong answers or a failure in
     * show().
     */
    private CheckCodeListener listener = null;
    private EditText editText = null;
    /**
     * Shows the question text; it is rewritten whenever a new question is drawn after a wrong
     * choice.
     */
    private TextView tvLine_1 = null;
    private TextView tvLine_2 = null;

    /**
     * Returns the values 0 to 18, which are all the sums two digits from 0 to 9 can produce;
     * choice mode draws its wrong answers from this pool.
     */
    private ArrayList<Integer> getAnswers() {
        ArrayList<Integer> answers = new ArrayList<Integer>();
        for (int i = 0; i <= 18; i++) {
            answers.add(i);
        }
        return answers;
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Uses the smaller screen side so the panel fits either orientation, e.g. width 1080 and
        // height 1920 give curWidth 1080.
        if (width > height) {
            curWidth = height;
        } else {
            curWidth = width;
        }

        this.getWindow().setBackgroundDrawable(
                util.getDrawable("assets/verify/translate.png"));

        RelativeLayout root = new RelativeLayout(mContext);
        LayoutParams rootParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        root.setLayoutParams(rootParams);

        RelativeLayout rl_panel = new RelativeLayout(mContext);
        int w = 0, h = 0;
        // Landscape gives the panel a fixed height taken from curWidth; portrait lets it wrap its
        // content.
        if (isScreenChange()) {
            w = curWidth - getWidth(40);
            h = curWidth - getWidth(200);
        } else {
            w = curWidth - getWidth(40);
            h = LayoutParams.WRAP_CONTENT;
        }
        LayoutParams panelParams = new LayoutParams(w,
                h);
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_panel.setLayoutParams(panelParams);

        RelativeLayout header = null;
        LayoutParams headerParam = null;
        header = new RelativeLayout(mContext);
        // The header needs an id so bodyLayout can be placed BELOW it.
        header.setId(0x1017);
        headerParam = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        header.setLayoutParams(headerParam);
        header.setBackgroundDrawable(util.getDrawable("assets/verify/draw_mail_title.png", scale));

        TextView tv_headerTitle = new TextView(mContext);
        LayoutParams tv_headerTxtParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_headerTxtParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_headerTxtParam.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_headerTitle.setLayoutParams(tv_headerTxtParam);
        tv_headerTitle.setText("付费验证");
        tv_headerTitle.setTextSize(20);
        tv_headerTitle.getPaint().setFakeBoldText(true);
        tv_headerTitle.setTextColor(Color.WHITE);

        ivClose = new ImageView(mContext);
        LayoutParams ivCloseParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivCloseParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivCloseParam.addRule(RelativeLayout.CENTER_VERTICAL);
        ivClose.setLayoutParams(ivCloseParam);
        ivClose.setImageDrawable(util.getDrawable("assets/verify/draw_mail_detail_close.png", scale));

        RelativeLayout bodyLayout = new RelativeLayout(mContext);
        LayoutParams bodylayoutParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, width * 2 / 3);
        bodylayoutParam.addRule(RelativeLayout.BELOW,
                header.getId());
        bodyLayout.setLayoutParams(bodylayoutParam);
        bodyLayout.setBackgroundDrawable(util.getDrawable("assets/verify/draw_mail_detail_bg.png", scale));

        LinearLayout body = new LinearLayout(mContext);
        body.setId(0x400C);
        body.setGravity(Gravity.CENTER);
        body.setOrientation(LinearLayout.VERTICAL);
        LayoutParams bodyParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyParams.setMargins(getWidth(20), getWidth(70),
                getWidth(20), getWidth(20));
        body.setLayoutParams(bodyParams);

        LinearLayout llline_1 = null;
        llline_1 = new LinearLayout(mContext);
        LayoutParams llline_1Param = new LayoutParams(
                curWidth / 2, LayoutParams.WRAP_CONTENT);
        llline_1Param.addRule(RelativeLayout.CENTER_IN_PARENT);
        llline_1.setOrientation(LinearLayout.HORIZONTAL);
        llline_1.setOrientation(LinearLayout.VERTICAL);
        llline_1.setGravity(Gravity.CENTER);
        llline_1.setLayoutParams(llline_1Param);
        // 计算
        tvLine_1 = new TextView(mContext);
        tvLine_1.setGravity(Gravity.CENTER);
        LayoutParams tvLine_1Param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLine_1.setTextSize(30);
        tvLine_1.getPaint().setFakeBoldText(true);
        tvLine_1.setTextColor(Color.BLACK);
        tvLine_1.setLayoutParams(tvLine_1Param);
        // num_1 and num_2 must already be set, which is why show() calls loadQuestionData before
        // initView.
        tvLine_1.setText(num_1 + " + " + num_2 + " = ?");


        // 提示
        LinearLayout llline_2 = null;
        llline_2 = new LinearLayout(mContext);
        llline_2.setPadding(0, getWidth(40), 0, getWidth(40));
        LayoutParams llline_2Param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        llline_2Param.addRule(RelativeLayout.CENTER_IN_PARENT);
        llline_2.setOrientation(LinearLayout.HORIZONTAL);
        llline_2.setOrientation(LinearLayout.VERTICAL);
        llline_2.setLayoutParams(llline_2Param);

        tvLine_2 = new TextView(mContext);
        tvLine_2.setGravity(Gravity.CENTER);
        LayoutParams tvLine_2Param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        tvLine_2.setTextSize(16);
        tvLine_2.setText("请选择正确答案");
        tvLine_2.setTextColor(Color.WHITE);
        tvLine_2.setLayoutParams(tvLine_2Param);
        tvLine_2.getPaint().setFakeBoldText(true);


        // 选择
        llLine_3 = new LinearLayout(mContext);
        llLine_3.setGravity(Gravity.CENTER);
        llLine_3.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
        LayoutParams llline_3Param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        llLine_3.setLayoutParams(llline_3Param);
        llLine_3.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_item_bg.png", scale));


        LinearLayout root_llline_3 = null;
        root_llline_3 = new LinearLayout(mContext);
        root_llline_3.setGravity(Gravity.CENTER);
        LayoutParams root_llline_3Param = new LayoutParams(curWidth * 3 / 4, LayoutParams.WRAP_CONTENT);
        root_llline_3Param.setMargins(0, getWidth(40), 0, 0);
        root_llline_3.setLayoutParams(root_llline_3Param);
        root_llline_3.setOrientation(LinearLayout.HORIZONTAL);
        // One shared weight-1 params object makes the four tile wrappers split the row width
        // equally.
        LinearLayout.LayoutParams wLineParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wLineParam.weight = 1;


        LinearLayout line_3 = null;
        TextView tvLine_3 = null;
        for (int i = 0; i < 4; i++) {
            line_3 = new LinearLayout(context);
            line_3.setGravity(Gravity.CENTER);
            line_3.setLayoutParams(wLineParam);

            tvLine_3 = new TextView(context);
            // The id doubles as the tile's index: onClick calls viewList.get(id), so ids 0 to 3
            // must line up with the add order into viewList below.
            tvLine_3.setId(i);
            tvLine_3.setGravity(Gravity.CENTER);
            tvLine_3.setOnClickListener(this);
            tvLine_3.setLayoutParams(new LinearLayout.LayoutParams(getWidth(160), getWidth(160)));
            tvLine_3.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_answer_bg.png", scale));
            tvLine_3.setTextSize(26);
            tvLine_3.getPaint().setFakeBoldText(true);
            tvLine_3.setTextColor(Color.BLACK);
            // answers is filled only in choice mode; in input mode these tiles keep whatever the
            // array holds, but the row is hidden.
            tvLine_3.setText(String.valueOf(answers[i]));

            line_3.addView(tvLine_3);

            root_llline_3.addView(line_3);
            viewList.add(tvLine_3);
        }

        llEditText = new LinearLayout(mContext);
        llEditText.setGravity(Gravity.CENTER);
        llEditText.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
        LayoutParams llEditText_Param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        llEditText.setLayoutParams(llEditText_Param);

        editText = new EditText(mContext);
        editText.setGravity(Gravity.CENTER);
        LayoutParams editTextParam = new LayoutParams(
                curWidth / 2, LayoutParams.WRAP_CONTENT);
        editTextParam.setMargins(0, getWidth(40), 0, 0);
        editText.setLayoutParams(editTextParam);
        editText.setTextColor(Color.GRAY);
        editText.setHint("点击输入答案");
        editText.setSingleLine(true);
        editText.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_input_bg.png", scale));

        ivConfirm = new ImageView(mContext);
        LayoutParams confirmParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        confirmParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivConfirm.setLayoutParams(confirmParam);
        confirmParam.setMargins(0, 0, 0, getWidth(40));
        confirmParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivConfirm.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_confirm_button.png", scale));


        header.addView(tv_headerTitle);
        header.addView(ivClose);

        llline_1.addView(tvLine_1);
        llline_2.addView(tvLine_2);
        llEditText.addView(editText);
        llLine_3.addView(root_llline_3);

        body.addView(llline_1);
        body.addView(llline_2);
        body.addView(llLine_3);
        body.addView(llEditText);

        bodyLayout.addView(body);
        bodyLayout.addView(ivConfirm);

        // selectType 1 is input mode: it shows the text field and hides the tile row; any other
        // value does the reverse.
        if (selectType == 1) {
            tvLine_2.setText("请输入正确答案");
            llEditText.setVisibility(LinearLayout.VISIBLE);
            llLine_3.setVisibility(LinearLayout.GONE);
        } else {
            llLine_3.setVisibility(LinearLayout.VISIBLE);
            llEditText.setVisibility(LinearLayout.GONE);
        }


        rl_panel.addView(header);
        rl_panel.addView(bodyLayout);

        root.addView(rl_panel);
        this.setContentView(root);
    }

    /**
     * 加载问题数据
     */
    private void loadQuestionData() {
        // Choice mode: two digits from 0 to 9 and a random slot from 0 to 3 for the correct sum.
        // For example, 3 and 5 with answerIndex 2 put 8 in answers[2].
        if (selectType == 0) {
            num_1 = new Random().nextInt(10);
            num_2 = new Random().nextInt(10);
            answerIndex = new Random().nextInt(4);
            correctAnswer = num_1 + num_2;

            ArrayList<Integer> ansList = getAnswers();
            // correctAnswer is an int, so this is remove(int index), not remove(Object). Because
            // index i holds the value i, it still removes the correct sum itself; for 8 the pool
            // becomes 0 to 7 and 9 to 18.
            ansList.remove(correctAnswer);
            int index = 0;
            for (int i = 0; i < 4; i++) {
                if (i == answerIndex) {
                    answers[i] = correctAnswer;
                } else {
                    // Each picked distractor is removed from the pool, so the three wrong tiles
                    // are distinct from each other and from the correct sum.
                    index = new Random().nextInt(ansList.size());
                    answers[i] = ansList.get(index);
                    ansList.remove(index);
                }
            }

        } else {
            // Input mode: nextInt(19) + 11 gives 11 to 29 for each number, so the sum is between
            // 22 and 58. answers and answerIndex are left untouched.
            num_1 = new Random().nextInt(19) + 11;
            num_2 = new Random().nextInt(19) + 11;

            correctAnswer = num_1 + num_2;
        }
    }

    /**
     * 设置监听
     */
    private void setFunction() {
        // Closing counts as failure: the listener gets false before the dialog is dismissed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(false);
                }
                dismiss();
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Fires on every change, including the field being cleared after a wrong answer, and
            // re-enables confirm; the wrong-answer path therefore disables confirm only after
            // clearing the text.
            @Override
            public void afterTextChanged(Editable s) {
                editText.setHint("");
                editText.setTextColor(Color.RED);
                ivConfirm.setEnabled(true);
                ivConfirm.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_confirm_button.png", scale));
            }
        });

        ivConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input mode always goes to the typed-answer check; choice mode ignores the click
                // until a tile has been selected.
                if (selectType == 1) {
                    //输入验证
                    isSelect = false;
                } else {
                    //点击验证
                    isSelect = true;
                    if (curSelectIndex == -1) {
                        return;
                    }
                }
                if (isSelect) {
                    // Choice mode checks the selected slot, not the number on it, against the slot
                    // that received the correct sum.
                    if (curSelectIndex == answerIndex) {
                        if (listener != null) {
                            listener.onResult(true);
                            dismiss();
                        }
                    } else {
                        // errorTimes counts earlier misses: on the first miss it is 0 and a new
                        // question is drawn, and on the second it is 1 and false is reported.
                        // Choice mode therefore allows two attempts.
                        if (errorTimes == 1) {
                            isSelect = false;
                            if (listener != null) {
                                listener.onResult(false);
                                dismiss();
                            }
                        } else {
                            viewList.get(curSelectIndex).setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_answer_bg.png", scale));
                        }
                        // After a miss, the question and all four tiles are refreshed from newly
                        // drawn data. Confirm stays disabled until onClick enables it on the next
                        // tile tap.
                        loadQuestionData();
                        ivConfirm.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_confirm_button.png", scale));
                        ivConfirm.setEnabled(false);
                        tvLine_1.setText(num_1 + " + " + num_2 + " = ?");
                        for (int i = 0; i < viewList.size(); i++) {
                            viewList.get(i).setText(String.valueOf(answers[i]));
                        }
                        errorTimes += 1;
                        Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        // Empty or non-numeric text makes parseInt throw, and the catch below
                        // handles that exactly like a wrong number.
                        int index = Integer.parseInt(editText.getText().toString());
                        if (index == correctAnswer) {
                            if (listener != null) {
                                listener.onResult(true);
                                dismiss();
                            }
                        } else {
                            // Input mode keeps the same question. The first three misses clear the
                            // field; when errorTimes is already 3, the fourth miss reports false.
                            if (errorTimes == 3) {
                                dismiss();
                                if (listener != null) {
                                    listener.onResult(false);
                                    dismiss();
                                }
                            } else {
                                editText.setText("");
                            }
                            ivConfirm.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_confirm_button.png", scale));
                            // This must come after setText("") above, because clearing the field
                            // triggers afterTextChanged, which re-enables confirm.
                            ivConfirm.setEnabled(false);
                            errorTimes += 1;
                            Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        if (errorTimes == 3) {
                            dismiss();
                            if (listener != null) {
                                listener.onResult(false);
                                dismiss();
                            }
                        } else {
                            editText.setText("");
                        }
                        ivConfirm.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_confirm_button.png", scale));
                        ivConfirm.setEnabled(false);
                        errorTimes += 1;
                        Toast.makeText(mContext, "答案错误", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * viewList is created here because initView appends the tiles to it.
     */
    public CheckCodeDialog(Context context, CheckCodeListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mContext = context;
        this.viewList = new ArrayList<TextView>();
        this.listener = listener;
    }


    /**
     * Returns true only for landscape; portrait and any other orientation value give false.
     */
    public boolean isScreenChange() {
        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {

            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * Restores the previously selected tile to black text and the normal background, highlights
     * the tapped tile in red, records its index for the confirm check, and enables confirm.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        ivConfirm.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_confirm_button.png", scale));
        ivConfirm.setEnabled(true);
        if (curSelectIndex >= 0) {
            TextView tv = viewList.get(curSelectIndex);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_answer_bg.png", scale));
        }
        TextView questionTV = viewList.get(id);
        if (questionTV != null) {
            questionTV.setTextColor(Color.RED);
            questionTV.setBackgroundDrawable(util.getDrawable("assets/verify/draw_code_answer_bg_selected.png", scale));
            curSelectIndex = id;
        }
    }

    @Override
    public void show() {
        super.show();
        try {
            // Constants.curOpen equal to 1 selects the four-tile choice mode; any other value
            // selects typed input.
            if (Constants.curOpen == 1) {
                selectType = 0;
            } else {
                selectType = 1;
            }
            loadQuestionData();
            initView();
            setFunction();
        } catch (Throwable t) {
            dismiss();
            listener.onResult(false);
        }
    }
}
