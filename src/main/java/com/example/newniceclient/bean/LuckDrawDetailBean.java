/*
 * Holds a detailed luck-draw record: twenty-three private String fields and one List of
 * LotteryInfo, each behind a getter and setter. The setters store what they receive without
 * copying or checking. A list passed to setmInfosList is therefore the same object later returned
 * by getmInfosList, and changes made through either reference are seen by both. The class does not
 * implement Serializable, so unlike LuckDrawBean it cannot be written with Java object
 * serialization.
 */
package com.example.newniceclient.bean;

import java.util.List;

public class LuckDrawDetailBean {
    /**
     * rule, flow and content are stored exactly as given; nothing here trims or formats them, so
     * both empty text and null pass straight through.
     */
    private String rule;
    private String flow;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    /**
     * These fields share names with LuckDrawBean but belong to a separate class, and nothing links
     * the two. A value carried from one to the other must be copied field by field.
     */
    private String id;
    private String title;
    private String price;
    private String integral;
    private String limit_join;
    private String join_num;
    private String winning_num;
    private String addtime;
    private String begintime;
    private String upimg;
    private String image;
    private String endtime;
    private String category_id;
    private String is_open;
    private String lottery_num;

    private String urlid;
    /**
     * detail_id, id and lottery_id are three independent strings. Nothing here keeps them
     * consistent, so a caller that needs them to match must set each one.
     */
    private String detail_id;

    private String content;
    private String lottery_id;
    private String shop_state;




    /**
     * Starts as null, not an empty list, so code iterating getmInfosList() must check for null
     * until a list has been set.
     */
    private List<LotteryInfo> mInfosList;
    /**
     * lottery_num_data sits beside lottery_num but is stored independently; setting one leaves the
     * other unchanged.
     */
    private String lottery_num_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLimit_join() {
        return limit_join;
    }

    public void setLimit_join(String limit_join) {
        this.limit_join = limit_join;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public String getWinning_num() {
        return winning_num;
    }

    public void setWinning_num(String winning_num) {
        this.winning_num = winning_num;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getUpimg() {
        return upimg;
    }

    public void setUpimg(String upimg) {
        this.upimg = upimg;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getLottery_num() {
        return lottery_num;
    }

    public void setLottery_num(String lottery_num) {
        this.lottery_num = lottery_num;
    }

    public String getUrlid() {
        return urlid;
    }

    public void setUrlid(String urlid) {
        this.urlid = urlid;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLottery_id() {
        return lottery_id;
    }

    public void setLottery_id(String lottery_id) {
        this.lottery_id = lottery_id;
    }

    public String getShop_state() {
        return shop_state;
    }

    public void setShop_state(String shop_state) {
        this.shop_state = shop_state;
    }

    public String getLottery_num_data() {
        return lottery_num_data;
    }

    public void setLottery_num_data(String lottery_num_data) {
        this.lottery_num_data = lottery_num_data;
    }

    /**
     * Returns the stored reference itself, so callers that add or remove items change this bean's
     * list.
     */
    public List<LotteryInfo> getmInfosList() {
        return mInfosList;
    }

    /**
     * Keeps the caller's list rather than a copy, so the caller's later edits to that list also
     * show up here.
     */
    public void setmInfosList(List<LotteryInfo> mInfosList) {
        this.mInfosList = mInfosList;
    }
}
