/*
 * Introduces a free-trial rating: its button forwards the intent this activity received, with
 * is_zero_go set to true, to RatingActivity and then finishes this screen.
 */
package com.valsaro.minebex.order.rating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.order.model.OrderConfirm;

import java.util.ArrayList;

public class RatingGuideActivity extends BaseActivity {

    private Button ratingButton;
    private TextView ruleView;
    private ArrayList<Product> products;
    private OrderConfirm orderConfirm;
    private String extraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_guide);
        setTitle("免费试用评价");
        initViews();
    }

    private void initViews() {
        ruleView = (TextView) findViewById(R.id.tv_rule);
        ratingButton = (Button) findViewById(R.id.btn_rating);
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reusing getIntent keeps every extra the guide was started with, so
                // RatingActivity receives them all plus is_zero_go.
                Intent intent = getIntent();
                intent.putExtra("is_zero_go", true);
                intent.setClass(RatingGuideActivity.this, RatingActivity.class);
                RatingGuideActivity.this.startActivity(intent);
                // Finishing removes the guide from the back stack, so leaving RatingActivity does
                // not return here.
                finish();
            }
        });
    }
}
