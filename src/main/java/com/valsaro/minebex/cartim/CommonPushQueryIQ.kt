/*
 * Builds a get-type IQ in the commonpush query namespace. Each instance picks a random numeric id
 * once, at construction, stores it in stanzaId and reports it through getIqId. The overrides
 * return the fixed element name and namespace, and building the child element is left to the base
 * class.
 */
package com.valsaro.minebex.cartim

import com.valsaro.minebex.im.BaseSimpleIQ
import org.jivesoftware.smack.packet.IQ
import java.util.Random

/**
 * des     : # 请对照IQ标记建立对应子包和类名
 */

class CommonPushQueryIQ(childElementName: String = "commonpush", childElementNamespace: String = "urn:xmpp:commonpush:query") : BaseSimpleIQ(childElementName, childElementNamespace) {
    /**
     * nextInt with this bound gives 0 to 99998, so separate instances can share an id.
     */
    val idBound = 99999
    private val pushElementName = "commonpush"
    private val pushNamespace = "urn:xmpp:commonpush:query"
    private var requestId: String? = Random().nextInt(idBound).toString()

    init {
        stanzaId = requestId
        type = IQ.Type.get
    }

    override fun getIqId(): String? = requestId

    override fun getIqElementName(): String? = pushElementName

    override fun getIqNamespace(): String? = pushNamespace

    override fun getIQChildElementBuilder(xml: IQ.IQChildElementXmlStringBuilder?): IQ.IQChildElementXmlStringBuilder? = super.getIQChildElementBuilder(xml)

    /**
     * Only changes what getIqId returns; stanzaId keeps the id set in init.
     */
    fun setRequestId(id: String?) {
        this.requestId = id
    }

}
