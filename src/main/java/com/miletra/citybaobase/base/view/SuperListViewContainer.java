/*
 * Shows one full-size panel at a time for a list screen: a loading spinner, a no-data message, an
 * empty-response message, a network-error panel with a retry button, or the caller's
 * pull-to-refresh list. Every constructor inflates the four built-in panels without attaching
 * them. setState then clears the container and attaches the panel for the chosen state. The list
 * comes from setmListRTRLV and the retry action from setTryAgain; both must be set before the OK
 * state is shown or the retry button is pressed.
 */
package com.miletra.citybaobase.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SuperListViewContainer extends RelativeLayout {

    /**
     * 一些状态
     */
    public static final byte LOADING_STATE = 0;
    /**
     * These byte values are the ones setState handles; any other value leaves the current child in
     * place.
     */
    public static final byte NODATE_STATE = 1;
    public static final byte ERROR_STATE = 2;
    public static final byte OK_STATE = 3;
    public static final byte NULL_REC_STATE = 4;

    private Context mContext;
    /**
     * One LayoutParams object, MATCH_PARENT both ways, is shared by every panel and the list, so
     * each one fills the container.
     */
    RelativeLayout.LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
    RelativeLayout mErrorRL; //没网
    RelativeLayout mLoadRL; //在获取结果的样式
    RelativeLayout mNullRecRL; //没有接收到数据包
    RelativeLayout mNoData; //服务器没有数据返回
    Button mTryAgainB;
    private TextView mNoDataTV;
    private TextView mNoRecTV;
    PullToRefreshListView mListRTRLV;
    Animation animation1;
    Animation animation2;
    private ImageView mCircle1IV;
    private ImageView mCircle2IV;
    SuperListViewContainerInterface mSuperListViewContainerInterface;

    public SuperListViewContainer(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SuperListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SuperListViewContainer(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * Inflating with a null parent keeps each panel detached until setState adds it. The two
     * rotations are loaded here but start only when LOADING_STATE is set.
     */
    void init() {
        mErrorRL = (RelativeLayout) View.inflate(mContext, R.layout.html_error, null);
        mErrorRL.setLayoutParams(p);
        mTryAgainB = (Button) mErrorRL.findViewById(R.id.mTryAgainB);
        mTryAgainB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is used without a check, so setTryAgain must have been called
                // before the button can be pressed.
                mSuperListViewContainerInterface.tryAgain();
            }
        });

        mNoData = (RelativeLayout) View.inflate(mContext, R.layout.no_data_layout, null);
        mNoData.setLayoutParams(p);
        mNoDataTV = (TextView) mNoData.findViewById(R.id.mNoDataTV);


        mLoadRL = (RelativeLayout) View.inflate(mContext, R.layout.base_loading, null);
        mLoadRL.setLayoutParams(p);
        mCircle1IV = (ImageView) mLoadRL.findViewById(R.id.mCircle1IV);
        mCircle2IV = (ImageView) mLoadRL.findViewById(R.id.mCircle2IV);
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.html_load_rotate1);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.html_load_rotate2);

        mNullRecRL = (RelativeLayout) View.inflate(mContext, R.layout.null_recive_layout, null);
        mNullRecRL.setLayoutParams(p);
        mNoRecTV = (TextView) mNullRecRL.findViewById(R.id.mNoRecTV);
    }
    public void setNoDataText(String str){
        // The same text goes to both the no-data panel and the empty-response panel.
        mNoRecTV.setText(str);
        mNoDataTV.setText(str);
    }
    public void setmListRTRLV(PullToRefreshListView listRTRLV) {
        this.mListRTRLV = listRTRLV;
        // Giving the list the shared full-size params makes it fill the container once OK_STATE
        // attaches it.
        this.mListRTRLV.setLayoutParams(p);
    }

    public void setTryAgain(SuperListViewContainerInterface superListViewContainerInterface) {
        this.mSuperListViewContainerInterface = superListViewContainerInterface;

    }

    public interface SuperListViewContainerInterface {
        void tryAgain();
    }

    public void setState(byte state) {
        // Each handled state first removes whatever child is showing, so only one panel is
        // attached. Leaving for no-data, empty-response or OK clears both rotations, while
        // ERROR_STATE only swaps the panel.
        switch (state) {
            case LOADING_STATE:
                removeAllViews();
                addView(mLoadRL);
                mCircle1IV.startAnimation(animation1);
                mCircle2IV.startAnimation(animation2);
                break;
            case NODATE_STATE:
                removeAllViews();
                addView(mNoData);
                mCircle1IV.clearAnimation();
                mCircle2IV.clearAnimation();
                break;
            case NULL_REC_STATE:
                removeAllViews();
                addView(mNullRecRL);
                mCircle1IV.clearAnimation();
                mCircle2IV.clearAnimation();
                break;
            case ERROR_STATE:
                removeAllViews();
                addView(mErrorRL);
                break;
            case OK_STATE:
                removeAllViews();
                // mListRTRLV must have been set through setmListRTRLV before this state is chosen.
                addView(mListRTRLV);
                mCircle1IV.clearAnimation();
                mCircle2IV.clearAnimation();
                break;
            default:
                break;
        }
    }

}
