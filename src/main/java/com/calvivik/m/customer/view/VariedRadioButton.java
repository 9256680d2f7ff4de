/*
 * Custom radio group that builds its buttons from XML attributes: each button is a horizontal row
 * holding an icon and a text label, sized in equal weighted shares inside the inflated container.
 * The constructor reads every attribute first and then creates radioButtonNum rows. Each row is
 * tagged with its Integer index, and its icon and label with shared tag objects, so
 * updateSelection can find them again through findViewWithTag. A click on a row reads its index
 * tag, and updateSelection swaps icon backgrounds while keeping selectedIndex and selectedString.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.helper.DisplayUtils;

import java.util.ArrayList;

/**
 * <p>自定义 RadioButton ，使用时只需要在布局文件中设置texts属性即可，例如</p>
 * <com.calvivik.m.customer.view.VariedRadioButton
 *  android:id="@+id/AVS_VariedRadioButton"
 *  android:layout_width="match_parent"
 *  android:layout_height="wrap_content"
 *  app:texts="@array/catalogs_page_arrays" >
 * </com.calvivik.m.customer.view.VariedRadioButton>
 *
 * <p>其中texts属性为用户一个数组资源文件</p>
 */
public class VariedRadioButton extends LinearLayout implements View.OnClickListener{
    /**按钮文字左边距*/
    private float textLeftMargin = 0;
    /**按钮文字右边距*/
    private float textRightMargin = 0;
    /**按钮文字上边距*/
    private float textTopMargin = 0;
    /**按钮文字下边距*/
    private float textBottomMargin = 0;
    /**按钮图标左边距*/
    private float imageLeftMargin = 0;
    /**按钮图标右边距*/
    private float imageRightMargin = 0;
    /**按钮图标上边距*/
    private float imageTopMargin = 0;
    /**按钮图标下边距*/
    private float imageBottomMargin = 0;
    /**每个按钮左边距*/
    private float itemLeftMargin = 0;
    /**每个按钮右边距*/
    private float itemRightMargin = 0;
    /**每个按钮上边距*/
    private float itemTopMargin = 0;
    /**每个按钮下边距*/
    private float itemBottomMargin = 0;
    /**未选中时的图标background*/
    private int normalImageBackgroundRes;
    /**选中时的图标background*/
    private int selectedImageBackgroundRes;
    /**
     * <b>图标、文字排列顺序</b><br>
     * 0：图标在左、文字在右；<br>
     * 其他：文字在左、图标在右；
     */
    private int contentOrder = 0;

    /**
     * 按钮排列方向<br>
     * 0：水平；<br>
     * 1：垂直；
     */
    private int mOrientation = LinearLayout.HORIZONTAL;
    /**按钮数量*/
    private int radioButtonNum = 2;
    /**文字颜色*/
    private int mTextColor = 0xff000000;

    /**文字的原始大小为16sp , 存放转化之后的大小值*/
    private float textSize = 16;

    /**
     * Set as the background of every label; the same Drawable instance goes to all of them.
     */
    private Drawable textBackground;

    /**
     * Array resource id; texts is resolved from it at once, both while parsing attributes and in
     * setTextsRes.
     */
    private int textsRes = 0;
    private String[] texts;

    private Context mContext;
    //存储按钮图标
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    //存储按钮文字
    private ArrayList<TextView> textViews = new ArrayList<TextView>();

    //整个自定义View
    private View mContentView = null;
    /**
     * When true, each row's content is centred in both directions instead of only vertically.
     */
    private boolean centered;
    //按钮容器
    private LinearLayout container = null;
    //配合 findViewWithTag() 使用
    private Object textTag = new Object();
    /**
     * Plain Object tags match only by identity, so findViewWithTag finds just the icons and labels
     * tagged by this instance.
     */
    private Object imageTag = new Object();

    /**
     * Taken from the attribute, then clamped by setSelectedIndex at the end of construction.
     */
    private int selectedIndex = 0;
    private String selectedString;


    public VariedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mContentView =inflate(context, R.layout.view_varied_radio_button, this);
        container = (LinearLayout) mContentView.findViewById(R.id.container);

        //获得自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, ResStyles.Styleable.variedRadioButton);
        // getIndexCount covers only attributes actually present, so any field not set in XML keeps
        // its initial value.
        int cnt = a.getIndexCount();
        int attrDef = 0;
        for (int i = 0; i < cnt; i++){
            attrDef = a.getIndex(i);

            switch (attrDef){
                case 0:
                    normalImageBackgroundRes = a.getResourceId(attrDef, 0);
                    break;

                case 1:
                    selectedImageBackgroundRes = a.getResourceId(attrDef, 0);
                    break;

                case 2:
                    textBackground = a.getDrawable(attrDef);
                    break;

                case 3:
                    centered = a.getBoolean(attrDef, false);
                    break;

                case 4:
                    imageBottomMargin = a.getDimension(attrDef, 0);
                    break;
                case 5:
                    imageLeftMargin = a.getDimension(attrDef, 0);
                    break;
                case 6:
                    imageRightMargin = a.getDimension(attrDef, 0);
                    break;
                case 7:
                    imageTopMargin = a.getDimension(attrDef, 0);
                    break;

                case 8:
                    mOrientation = a.getInt(attrDef, LinearLayout.HORIZONTAL);
                    break;

                case 9:
                    contentOrder = a.getInt(attrDef, 0);
                    break;

                case 10:
                    radioButtonNum = a.getInt(attrDef, 2);
                    break;

                case 11:
                    selectedIndex = a.getInt(attrDef, 0);
                    break;

                case 12:
                    mTextColor = a.getColor(attrDef, 0xff000000);
                    break;

                case 13:
                    textBottomMargin = a.getDimension(attrDef, 0);
                    break;
                case 14:
                    textLeftMargin = a.getDimension(attrDef, 0);
                    break;
                case 15:
                    textRightMargin = a.getDimension(attrDef, 0);
                    break;
                case 16:
                    textTopMargin = a.getDimension(attrDef, 0);
                    break;

                case 17:
                    // The dimension is resolved to pixels (default: 16sp converted) and turned
                    // back into sp, because TextView.setTextSize(float) takes sp units.
                    textSize = DisplayUtils.px2sp(mContext, a.getDimensionPixelSize(attrDef, DisplayUtils.sp2px(mContext, textSize)));
                    break;

                case 18:
                    textsRes = a.getResourceId(attrDef, 0);
                    // Label i later takes texts[i]; rows beyond the array's length get no text.
                    texts = mContext.getResources().getStringArray(textsRes);
                    break;

                case 19:
                    itemBottomMargin = a.getDimension(attrDef, 0);
                    break;
                case 20:
                    itemLeftMargin = a.getDimension(attrDef, 0);
                    break;
                case 21:
                    itemRightMargin = a.getDimension(attrDef, 0);
                    break;
                case 22:
                    itemTopMargin = a.getDimension(attrDef, 0);
                    break;

            }
        }
        a.recycle();

        container.setOrientation(mOrientation);


        LinearLayout.LayoutParams containerLP;
        // Size 0 along the orientation with weight 1 and a weightSum equal to the count gives each
        // row an equal share, e.g. with 3 rows each gets a third of the space left after margins.
        if(mOrientation == LinearLayout.HORIZONTAL){
            containerLP = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            containerLP.gravity = Gravity.CENTER_VERTICAL;
        }else{
            containerLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        }
        containerLP.weight = 1;
        containerLP.leftMargin = (int) itemLeftMargin;
        containerLP.rightMargin = (int) itemRightMargin;
        containerLP.topMargin = (int) itemTopMargin;
        containerLP.bottomMargin = (int) itemBottomMargin;

        // One LayoutParams instance per kind is reused by every icon and every label, so all share
        // the same margins.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = (int) imageLeftMargin;
        imageParams.rightMargin = (int) imageRightMargin;
        imageParams.topMargin = (int) imageTopMargin;
        imageParams.bottomMargin = (int) imageBottomMargin;

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) textLeftMargin;
        textParams.rightMargin = (int) textRightMargin;
        textParams.topMargin = (int) textTopMargin;
        textParams.bottomMargin = (int) textBottomMargin;

        for (int i = 0; i < radioButtonNum; i++){
            LinearLayout llItem = new LinearLayout(mContext);
            llItem.setOrientation(LinearLayout.HORIZONTAL);
            // Rows are always horizontal; contentOrder 0 puts the icon first, any other value puts
            // the label first.
            llItem.setGravity(Gravity.CENTER_VERTICAL);

            ImageView image = new ImageView(mContext);
            image.setBackgroundResource(normalImageBackgroundRes);
            image.setLayoutParams(imageParams);
            image.setTag(imageTag);

            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            if (texts != null && i < texts.length){
                text.setText(texts[i]);
            }

            text.setLayoutParams(textParams);
            text.setTag(textTag);

            text.setTextSize(textSize);
            text.setTextColor(mTextColor);
            text.setBackgroundDrawable(textBackground);

            if (contentOrder == 0){
                llItem.addView(image);
                llItem.addView(text);
            }else{
                llItem.addView(text);
                llItem.addView(image);
            }

            // This Integer tag is what onClick reads, and what findViewWithTag(i) in
            // updateSelection matches through Integer.equals.
            llItem.setTag(Integer.valueOf(i));
            llItem.setOnClickListener(this);

            if (centered){
                llItem.setGravity(Gravity.CENTER);
            }

            imageViews.add(image);
            textViews.add(text);
            container.addView(llItem, containerLP);
        }

        container.setWeightSum(radioButtonNum);

        // Runs after all rows exist so the initial icon can be highlighted and selectedString read
        // from its label.
        setSelectedIndex(selectedIndex);
    }

    public VariedRadioButton(Context context) {
        this(context, null);
    }

    public VariedRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the count, which then bounds setSelectedIndex and the loop in updateSelection.
     */
    public void setRadioButtonNum(int radioButtonNum) {

        this.radioButtonNum = radioButtonNum;
    }

    public void setTextsRes(int textsRes) {

        this.textsRes = textsRes;
        this.texts = mContext.getResources().getStringArray(this.textsRes);
    }


    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    //设置 RadioButton 选中 , 提供修改当前选中的 radioButton 按钮方式
    public void setSelectedIndex(int selectedIndex){
        // Out-of-range indices are clamped: with 3 buttons, 5 selects index 2 and -1 selects index
        // 0.
        if (selectedIndex < radioButtonNum && selectedIndex >= 0){
            updateSelection(selectedIndex);
        }else if (selectedIndex >= radioButtonNum){
            updateSelection(radioButtonNum - 1);
        }else {
            updateSelection(0);
        }
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public String getSelectedString(){
        return selectedString;
    }

    @Override
    public void onClick(View v) {
        Integer tag = (Integer)v.getTag();
        // Every row gets an Integer tag in the constructor, so a null tag means this listener sits
        // on a view not built here.
        if(tag == null) throw new IllegalArgumentException("need to set a tag to LinearLayout element");

        updateSelection(tag.intValue());
    }


    //更新当前得到选中的 radioButton
    private void updateSelection(int clickIndex){
        // Stored even when no row with that tag is found.
        selectedIndex = clickIndex;

        for (int i = 0; i < radioButtonNum; i ++){
            // The int is autoboxed and compared by equals with the row tags; rows not found are
            // skipped.
            LinearLayout llChild = (LinearLayout) findViewWithTag(i);
            if (llChild == null) continue;
            ImageView imageChild = (ImageView) llChild.findViewWithTag(imageTag);
            TextView textChild = null;

            // Only the chosen row's icon gets the selected background and every other icon gets
            // the normal one, so at most one is highlighted; selectedString is refreshed only when
            // that row exists.
            if(i == clickIndex){
                textChild = (TextView)llChild.findViewWithTag(textTag);
                selectedString =(String) textChild.getText();

                imageChild.setBackgroundResource(selectedImageBackgroundRes);
            }else{
                imageChild.setBackgroundResource(normalImageBackgroundRes);
            }
        }
    }
}
