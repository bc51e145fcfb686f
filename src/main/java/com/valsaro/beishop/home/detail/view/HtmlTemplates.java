/*
 * Holds the fixed HTML pieces that wrap a fragment into a full page. A page built from them starts
 * with one of the two head strings, which end by opening the body, and ends with HTML_FOOT, which
 * closes body and html. The two script strings are body markup. One lazily swaps real image
 * sources in as the reader scrolls. The other routes image taps to a global show_image object.
 */
package com.valsaro.beishop.home.detail.view;

/**
 * Package-private holder of static string constants only. No instance is ever created and there is
 * no state.
 */
class HtmlTemplates {

    /**
     * Opens the page on a light gray background. The script sets dpr to devicePixelRatio when
     * navigator.appVersion matches iphone, and to 1 otherwise. It then adds a non-scalable
     * viewport meta at scale 1/dpr, so dpr 2 gives scale 0.5. It also sets the root font size to
     * the page width divided by 16, so rem units follow the width; a 375px width gives 23.4375px.
     * That size is recomputed 300 ms after the last resize and when a page is restored from the
     * back-forward cache.
     */
    static final String HTML_HEAD_GRAY = "<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">    <style type=\"text/css\">* {margin: 0;padding: 0} body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #eee} a {text-decoration: none}</style>    <script> ! function(a) {function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script></head><body>";

    /**
     * Same markup as HTML_HEAD_GRAY except the body background, which is #fff instead of #eee. Any
     * change to the shared script or style must be made in both strings.
     */
    static final String HTML_HEAD_WHITE = "<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">    <style type=\"text/css\">* {margin: 0;padding: 0} body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #fff} a {text-decoration: none}</style>    <script> ! function(a) {function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\"); a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1), e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script></head><body>";

    /**
     * Every element with data-src gets the placeholder as its src and is queued with its data-src
     * value, then that attribute is removed. Right after load, and 80 ms after scrolling stops,
     * each queued image is checked. An image whose band (top minus threshold to bottom plus
     * threshold) meets the viewport gets its real src and leaves the queue. Queue removals run
     * from the highest index down, so earlier splices don't shift later ones. The closing call
     * sets threshold 1280. For example, a 200px image at 3000px on an 800px screen has a band of
     * 1720 to 4480, so it loads once scrollTop reaches 920.
     */
    static final String LAZYLOAD_SCRIPT = "<script type = \"text/javascript\">(function(win, lib) {" +
            "    var defaultConfig = {" +
            "        placeholder: 'http://cdn.shop.example/image/app/loading.jpg'," +
            "        threshold: 50," +
            "        originImgAttr: 'data-src'," +
            "        markAttr: 'use-lazyload'" +
            "    };" +
            "    var slice = Array.prototype.slice;" +
            "    var extend = function(tar) {" +
            "        var i, j, args = slice.call(arguments, 1);" +
            "        for (i in args) {" +
            "            for (j in args[i]) {" +
            "                tar[j] = args[i][j];" +
            "            }" +
            "        }" +
            "        return tar;" +
            "    };" +
            "    var getStyle = function(elem, name) {" +
            "        if (elem.style[name]) return elem.style[name];" +
            "        else if (document.defaultView && document.defaultView.getComputedStyle) {" +
            "            name = name.replace(/(A-Z)/g, '-$1');" +
            "            name = name.toLowerCase();" +
            "            var s = document.defaultView.getComputedStyle(elem, null);" +
            "            return s && s.getPropertyValue(name);" +
            "        } else if (elem.currentStyle) return elem.currentStyle[name];" +
            "        else return null;" +
            "    };" +
            "    var getHeight = function(elem) {" +
            "        return parseInt(getStyle(elem, 'height'));" +
            "    };" +
            "    var winHeight = function() {" +
            "        var de = document.documentElement;" +
            "        return window.innerHeight ||" +
            "            (de && de.clientHeight) ||" +
            "            document.body.clientHeight;" +
            "    };" +
            "    var offsetY = function(elem) {" +
            "        return elem.offsetParent ?" +
            "            elem.offsetTop + offsetY(elem.offsetParent) :" +
            "            elem.offsetTop;" +
            "    };" +
            "    lib.lazyload = function(config) {" +
            "        var cf = extend({}, defaultConfig, config)," +
            "            len," +
            "            img," +
            "            scrollTop = 0," +
            "            screenHeight = winHeight()," +
            "            watingImg = []," +
            "            delImg = []," +
            "            dellen = 0;" +
            "        var scrollLoadImg = function() {" +
            "            scrollTop = document.body.scrollTop || document.documentElement.scrollTop;" +
            "            len = watingImg.length;" +
            "            delImg = [];" +
            "            for (var i = 0; i <= len-1; i++) {" +
            "                item = watingImg[i];" +
            "                showTop = offsetY(item.img) - cf.threshold;" +
            "                showBottom = showTop + 2 * cf.threshold + getHeight(item.img);" +
            "                if (showTop <= scrollTop + screenHeight && scrollTop <= showBottom) {" +
            "                    if (item.oriImg) {" +
            "                        item.img.setAttribute('src', item.oriImg);" +
            "                        item.img.onload = function () {" +
            "                            this.removeAttribute('height');" +
            "                        };" +
            "                    }" +
            "                   delImg.push(i);" +
            "                }" +
            "            }" +
            "            dellen = delImg.length;" +
            "            for(;dellen--;){" +
            "                watingImg.splice(delImg[dellen], 1);" +
            "            }" +
            "        };" +
            "        var getLazyImg = function() {" +
            "            var aImgs = document.querySelectorAll('[data-src]');" +
            "            slice.call(aImgs).forEach(function(img, index) {" +
            "                if (cf.placeholder !== null) {" +
            "                    img.src = cf.placeholder;" +
            "                }" +
            "                var info = {" +
            "                    img: img," +
            "                    oriImg: img.getAttribute(cf.originImgAttr)" +
            "                };" +
            "                watingImg.push(info);" +
            "                img.removeAttribute(cf.markAttr);" +
            "                img.removeAttribute(cf.originImgAttr);" +
            "            });" +
            "        };" +
            "        getLazyImg();" +
            "        setTimeout(function() {" +
            "            scrollLoadImg();" +
            "        });\n" +
            " function debounce(action, idle) {\n" +
            "    var last\n" +
            "    return function () {\n" +
            "      var args = arguments\n" +
            "      var self = this;\n" +
            "      clearTimeout(last)\n" +
            "      last = setTimeout(function() {\n" +
            "        action.apply(self, args)\n" +
            "      }, idle)\n" +
            "    }\n" +
            "  };\n" +
            " \n" +
            " window.addEventListener('scroll', debounce(scrollLoadImg,80), false);\n" +
            " \n" +
            "        return {" +
            "            getLazyImg: getLazyImg," +
            "            scrollLoadImg: scrollLoadImg," +
            "            watingImg: watingImg" +
            "        };" +
            "    };" +
            "})(window, window.lib || (window.lib = {}));" +
            "window.lib.lazyload({" +
            "    threshold: 1280," +
            "    markAttr: 'data-src'," +
            "    originImgAttr: 'data-src'" +
            "}); </script>";

    /**
     * Runs once, so only images already in the page at that moment get a listener. Every img
     * except the one with id 'my' gets a capture-phase click handler. On click, when the image's
     * parent is not an anchor, the handler passes its src, width and height to
     * show_image.showImage. Images inside links are left to the link.
     */
    static final String IMAGE_CLICK_SCRIPT = "<script >" +
            "var img = document.getElementsByTagName('img');" +
            "for ( var i=0; i < img.length; i++ ) {" +
            "if ( img[i].id !== 'my') {" +
            "img[i].addEventListener(\"click\", function () {" +
            "if ( this.parentElement.tagName.toUpperCase() !== 'A' ) {" +
            "show_image.showImage(this.src, this.width, this.height);" +
            "}}" +
            ", true);" +
            "}" +
            "}" +
            "</script>";

    /**
     * Closes the body and html elements left open by either head string.
     */
    static final String HTML_FOOT = "</body></html>";
}
