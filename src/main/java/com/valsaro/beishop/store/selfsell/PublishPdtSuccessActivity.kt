/*
 * Screen shown after a product is published, offering two actions. Publish-again opens
 * PublishPdtActivity and finishes this screen, removing it from the back stack. Preview hands the
 * "target" intent extra to RouterUtils.tryOpenRoute and stays open.
 */
package com.valsaro.beishop.store.selfsell

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R

class PublishPdtSuccessActivity : BdBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_publish_pdt_success)

        val target = intent?.getStringExtra("target")
        findViewById<TextView>(R.id.tv_go_publish)?.setOnClickListener {
            startActivity(Intent(this, PublishPdtActivity::class.java))
            finish()
        }
        findViewById<TextView>(R.id.tv_go_preview)?.setOnClickListener {
            // When the extra is missing or empty, tapping preview does nothing.
            if (!target.isNullOrEmpty()) {
                RouterUtils.tryOpenRoute(this, target)
            }
        }
    }
}
