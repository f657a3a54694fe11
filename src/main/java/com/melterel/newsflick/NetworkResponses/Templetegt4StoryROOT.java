/*
 * Holds the result code, message and raw body of a story reply, which arrive through the three
 * TemplateInterface callbacks. It also keeps three parsed payload objects, each set through its
 * own setter. t1 has the Templetegt4StoryResponse type.
 */
package com.melterel.newsflick.NetworkResponses;

public class Templetegt4StoryROOT implements TemplateInterface {


    //region Variables
    public int code;
    public String showmsg;
    public String response;
    public Templetegt4StoryResponse t1;
    public Templetegt4StoryResponse2 t2;
    public Templetegt4StoryResponseEmail t3;

//endregion


    public String getShowmsg() {
        return showmsg;
    }

    public void setShowmsg(String showmsg) {
        this.showmsg = showmsg;
    }

    /**
     * Reads the same response field that showResponse writes.
     */
    public String getResponses() {
        return response;
    }

    public void setResponses(String response) {
        this.response = response;
    }

    /**
     * getCodes and setCodes work on the same code field that showRCode writes.
     */
    public int getCodes() {
        return code;
    }

    public void setCodes(int code) {
        this.code = code;
    }

    public Templetegt4StoryResponse getT1() {
        return t1;
    }

    public void setT1(Templetegt4StoryResponse t1) {
        this.t1 = t1;
    }

    public Templetegt4StoryResponse2 getT2() {
        return t2;
    }

    public void setT2(Templetegt4StoryResponse2 t2) {
        this.t2 = t2;
    }

    public Templetegt4StoryResponseEmail getT3() {
        return t3;
    }

    public void setT3(Templetegt4StoryResponseEmail t3) {
        this.t3 = t3;
    }

    @Override
    public void showRCode(int rcode) {
        // Assigning the field and then calling setCodes store the same value twice, so code ends
        // up equal to rcode.
        this.code=rcode;
        setCodes(code);
    }

    @Override
    public void showMessage(String rmsg) {
        // Same pattern as showRCode: showmsg ends up equal to rmsg.
        this.showmsg=rmsg;
        setShowmsg(this.showmsg);
    }

    @Override
    public void showResponse(String response) {
        // Only the raw text is stored; nothing here parses it into t1, t2 or t3, so those stay
        // null until their setters are called.
        this.response=response;
        setResponses(this.response);

    }
}
