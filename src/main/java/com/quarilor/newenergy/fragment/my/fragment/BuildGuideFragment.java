/*
 * Steps through a fixed set of guide images, loaded with Glide into one ImageView. The type
 * argument picks one of two URL arrays, and each array has its own index starting at 0. initData
 * shows the image at the current index, and the two buttons move that index back or forward within
 * the array's bounds. The back button's colour and background show whether another step back is
 * possible: grey once the index reaches 0, blue otherwise.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseFragment;
import com.quarilor.newenergy.http.Urls;

import butterknife.BindView;

public class BuildGuideFragment extends BaseFragment {

    /**
     * Bound by BuildGuideFragment_ViewBinding.
     */
    @BindView(R.id.fragment_user_build_guide_layout_step_iv)    ImageView stepIv;
    @BindView(R.id.fragment_user_build_guide_layout_laststep)   TextView lastStep;
    @BindView(R.id.fragment_user_build_guide_layout_nextstep)   TextView nextStep;
    /**
     * Image URLs for type 1, in display order: five steps, indices 0 to 4.
     */
    private String[] buildStr = {
            Urls.SITE_ROOT + "/iot-pv/2021/05/0.png",
            Urls.SITE_ROOT + "/iot-pv/2021/05/1.png",
            Urls.SITE_ROOT + "/iot-pv/2021/05/3.png",
            Urls.SITE_ROOT + "/iot-pv/2021/05/5.png",
            Urls.SITE_ROOT + "/iot-pv/2021/05/6.png"};
    /**
     * Image URLs for every other type, in display order: three steps, indices 0 to 2.
     */
    private String[] thingStr = {
            Urls.SITE_ROOT + "/iot-pv/2021/05/7.png",
            Urls.SITE_ROOT + "/iot-pv/2021/05/2.png",
            Urls.SITE_ROOT + "/iot-pv/2021/05/4.png"
    };
    private int type = 0; // 1: 施工, 其他: 物联
    /**
     * Current positions in buildStr and thingStr; only the one that matches type is ever moved.
     */
    private int buildIndex = 0;
    private int thingIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_build_guide_layout;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // The arguments must hold an Integer under "type"; if the value is missing, the unboxing
        // cast throws.
        type = (int)getArguments().get("type");
        if(type == 1){
            Glide.with(getContext()).load(buildStr[buildIndex]).into(stepIv);
        }else{
            Glide.with(getContext()).load(thingStr[thingIndex]).into(stepIv);
        }
    }

    @Override
    public void initListener() {
        lastStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){
                    // At index 0 nothing changes and the first image is loaded again.
                    if(buildIndex > 0){
                        // The style is chosen from the index before the decrement. Leaving index 1
                        // lands on 0, the first step, so the button turns grey; going from 3 to 2,
                        // for example, keeps it blue.
                        if(buildIndex == 1){
                            lastStep.setTextColor(getContext().getResources().getColor(R.color.color_cc));
                            lastStep.setBackgroundResource(R.drawable.shape_gray_line_white_bg);
                        }else{
                            lastStep.setTextColor(getContext().getResources().getColor(R.color.order_blue));
                            lastStep.setBackgroundResource(R.drawable.shape_blue_line_white_bg);
                        }
                        buildIndex --;
                    }
                    Glide.with(getContext()).load(buildStr[buildIndex]).into(stepIv);
                }else{
                    // Same rule as above, applied to thingStr and thingIndex.
                    if(thingIndex > 0){
                        if(thingIndex == 1){
                            lastStep.setTextColor(getContext().getResources().getColor(R.color.color_cc));
                            lastStep.setBackgroundResource(R.drawable.shape_gray_line_white_bg);
                        }else{
                            lastStep.setTextColor(getContext().getResources().getColor(R.color.order_blue));
                            lastStep.setBackgroundResource(R.drawable.shape_blue_line_white_bg);
                        }
                        thingIndex --;
                    }
                    Glide.with(getContext()).load(thingStr[thingIndex]).into(stepIv);
                }
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button turns blue on every press, even at the last step where the index
                // does not move.
                lastStep.setTextColor(getContext().getResources().getColor(R.color.order_blue));
                lastStep.setBackgroundResource(R.drawable.shape_blue_line_white_bg);
                if(type == 1){
                    // Stops at the last index, 4 for buildStr; at that point no image is reloaded.
                    if(buildIndex < buildStr.length - 1){
                        buildIndex ++;
                        Glide.with(getContext()).load(buildStr[buildIndex]).into(stepIv);
                    }
                }else{
                    // Here the bound is 2, the last index of thingStr.
                    if(thingIndex < thingStr.length - 1){
                        thingIndex ++;
                        Glide.with(getContext()).load(thingStr[thingIndex]).into(stepIv);
                    }
                }
            }
        });
    }
}
