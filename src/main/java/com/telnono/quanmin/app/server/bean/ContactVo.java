package com.telnono.quanmin.app.server.bean;

/**
 * 通讯录联系人
 */
public class ContactVo {
}
