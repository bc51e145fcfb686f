/*
 * Builds a set-type IQ in the commonpush stop namespace, with the same layout as the query IQ. A
 * random numeric id is chosen at construction, copied into stanzaId and reported by getIqId. The
 * element name and namespace are exposed as public fields.
 */
package com.valsaro.minebex.cartim

import com.valsaro.minebex.im.BaseSimpleIQ
import org.jivesoftware.smack.packet.IQ
import java.util.Random

class CommonPushStopIQ(childElementName: String = "commonpush", childElementNamespace: String = "urn:xmpp:commonpush:stop") : BaseSimpleIQ(childElementName, childElementNamespace) {
    val idBound = 99999
    val pushElementName = "commonpush"
    val pushNamespace = "urn:xmpp:commonpush:stop"
    /**
     * Random ids range from 0 to 99998, so two stop requests may carry the same id.
     */
    private var requestId: String? = Random().nextInt(idBound).toString()

    init {
        stanzaId = requestId
        type = IQ.Type.set
    }

    override fun getIqId(): String? = requestId

    override fun getIqElementName(): String? = pushElementName

    override fun getIqNamespace(): String? = pushNamespace

    override fun getIQChildElementBuilder(xml: IQ.IQChildElementXmlStringBuilder?): IQ.IQChildElementXmlStringBuilder? = super.getIQChildElementBuilder(xml)

    fun setRequestId(id: String?) {
        this.requestId = id
    }

}
