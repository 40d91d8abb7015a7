/*
 * Holds one record of the luck-draw kind: three int paging counters plus twenty String fields, all
 * private behind getter and setter pairs. Every setter stores its argument unchanged. Values such
 * as price, integral, limit_join and join_num therefore stay text and must be parsed before any
 * arithmetic or comparison. Implementing Serializable lets instances pass through Java object
 * serialization.
 */
package com.example.newniceclient.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the class structure, so any field
 * change breaks reading instances serialized before it.
 */
public class LuckDrawBean implements Serializable {
    /**
     * page_toll is a String here, while page, num and pagenum are ints. Comparing it with page
     * needs Integer.parseInt, which throws on null or non-numeric text.
     */
    private String page_toll;

    public String getPage_toll() {
        return page_toll;
    }

    public void setPage_toll(String page_toll) {
        this.page_toll = page_toll;
    }

    /**
     * num, pagenum and page default to 0 until set, so a fresh instance reports page 0 rather than
     * an absent page.
     */
    private int num;
    private int pagenum;
    private int page;


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private String id;
    private String title;
    private String price;
    private String integral;
    /**
     * limit_join and join_num are text, so any check of one against the other must parse both.
     * Compared as strings, "10".compareTo("9") is negative because '1' sorts before '9', making 10
     * look smaller than 9.
     */
    private String limit_join;
    private String join_num;
    private String winning_num;
    private String addtime;
    private String begintime;
    private String upimg;
    private String image;
    private String endtime;
    private String category_id;
    /**
     * is_open is text rather than a boolean; callers compare the stored string and must treat null
     * as never set.
     */
    private String is_open;
    private String lottery_num;
    private String urlid;
    private String _lott;
    private String shop_state;
    private String new_img;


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

    /**
     * get_lott and set_lott keep the field's leading underscore, so the accessor pair still
     * matches _lott by name.
     */
    public String get_lott() {
        return _lott;
    }

    public void set_lott(String _lott) {
        this._lott = _lott;
    }

    public String getShop_state() {
        return shop_state;
    }

    public void setShop_state(String shop_state) {
        this.shop_state = shop_state;
    }

    public String getNew_img() {
        return new_img;
    }

    public void setNew_img(String new_img) {
        this.new_img = new_img;
    }
}
