package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of trainOrder/judegeOrderIsExits ("code" 200); nothing of it is read.
 */
public class JuBean {
}
