/*
 * Holds the endpoint addresses for the app's requests as string constants built on three base
 * addresses, each passed through server(). The fields are static finals computed when Url is first
 * loaded, so the property must be set before any class reads a Url field. Changing the property
 * afterwards has no effect.
 */
package com.jalletor.taxwen.traintickets.Utils;

/**
 * Every endpoint is built from a base string whose scheme, host and port come from the system
 * property traintickets.server when it is set. Paths must match the server exactly, including
 * spellings such as judegeOrderIsExits.
 */
public class Url {
    /**
     * When the property is set, its value replaces every default passed here, so ReleaseURL,
     * SWJXURL and InvoiceURL all share that one value.
     */
    private static String server(String host) {
        return System.getProperty("traintickets.server", host);
    }

    //释放
    public static final String ReleaseURL=server("https://api.ticketapp.example")+"/pzt";
    /**
     * Built without server(), so the property never changes it.
     */
    public static final String TestURLCopy="https://app.ticketapp.example/newswjx";
    /**
     * For a property value V, this becomes V followed by /newswjx, just as ReleaseURL becomes V
     * followed by /pzt.
     */
    public static final String SWJXURL=server("https://newapi.ticketapp.example")+"/newswjx";
    /**
     * The login and feedback endpoints hang off SWJXURL, not ReleaseURL, so they carry /newswjx
     * rather than /pzt.
     */
    public static final String LoginGetYzm=SWJXURL+"/user/logincode";//获取验证码
    public static final String YzmLogin=SWJXURL+"/user/login";//验证码登录接口
    public static final String UploadFeedBackImg=SWJXURL+"/user/uploadFeedbackImg";//意见反馈上传图片
    public static final String AddFeedback =SWJXURL+"/user/addFeedback";//提交意见反馈
    //发票
    public static final String InvoiceURL=server("https://services.companyinfo.example");
    //搜索公司
    public static final String SEARCHCOMPANY =InvoiceURL+"/companyInfo/searchCompany";
    //搜索下拉搜索词，查找公司税号
    public static final String GETCOMPANYINFOBYNAME =InvoiceURL+"/companyInfo/getCompanyInfoByName";
    //发票列表
    public static final String GETUSERINVOICEBYPHONE =ReleaseURL+"/pztInvoice/getUserInvoiceByPhone";
    //添加发票
    public static final String ADDUSERINVOICE =ReleaseURL+"/pztInvoice/addUserInvoice";
    //保存发票
    public static final String SAVEINVOICE =ReleaseURL+"/pztInvoice/saveInvoice";
    //编辑用户发票
    public static final String UPDATEUSERINVOICE =ReleaseURL+"/pztInvoice/updateUserInvoice";
    //根据id获取发票
    public static final String GETINVOICEBYID =ReleaseURL+"/pztInvoice/getInvoiceById";
    //清除用户发票信息
    public static final String DELETEUSERINVOICE =ReleaseURL+"/pztInvoice/deleteUserInvoice";
    //车票
    //验证车票
    public static final String JUDEGEORDERISEXTS =ReleaseURL+"/trainOrder/judegeOrderIsExits";

    //意见反馈
    /**
     *  用于反馈日志
     */
    public static final String ScreenShotURL =ReleaseURL+"/upload";

    //联系人
    /**
     * 联系人
     */
    //获取车票联系人
    public static final String GETTRAINTICKETUSERLIST = ReleaseURL + "/trainTicketUser/getTrainTicketUserList";
    //增加车票联系人
    public static final String ADDNEWTRAINTICKETUSER = ReleaseURL + "/trainTicketUser/addNewTrainTicketUser";
    //更新车票联系人
    public static final String UPDATENEWTRAINTICKETUSER = ReleaseURL + "/trainTicketUser/updateTrainTicketUser";
    //删除车票联系人
    public static final String DELTRAINUSER = ReleaseURL + "/trainTicketUser/delTrainUser";
    /**
     * 用户绑定
     */
    //发送短信
    public static final String SENDMESSAGE = ReleaseURL + "/user/sendMessage";
    //绑定手机号
    public static final String BINDPHONE = ReleaseURL + "/user/bindPhone";

    /**
     * 支付
     */
    public static final String WPAY = ReleaseURL + "/appPay/appWechatPay";
    /**
     * Both payment endpoints hang off ReleaseURL and follow the property like the ticket
     * endpoints.
     */
    public static final String PAY = ReleaseURL + "/appPay/pay";

    //本地车票
    /**
     * 获取本地车票
     */
    public static final String GETTRAINTICKLIST = ReleaseURL + "/trainDetail/getTrainTickList";
    public static final String DELTRAINTICKET = ReleaseURL + "/trainDetail/delTrainTicket";
    /**
     * TicketPresenter.addTicket posts to this path, which shares the /trainDetail prefix with the
     * ticket list and delete endpoints.
     */
    public static final String ADDNEWTICKET = ReleaseURL + "/trainDetail/addNewTicket";

    /**
     * 上传图片路径获取
     */
    public static final String UPLOADINFOIMG = ReleaseURL + "/trainOrder/uploadInfoImg";
    /**
     * 车票
     */
    //车票更新公司信息
    public static final String UPDATEORDERNUM = ReleaseURL+"/trainOrder/updateOrderNum";
    /**
     * These order endpoints share /trainOrder with JUDEGEORDERISEXTS, UPLOADINFOIMG and
     * UPDATEORDERNUM, the three that TicketPresenter calls.
     */
    public static final String  GETPOSTPRICE = ReleaseURL+"/trainOrder/getPostPrice";
    public static final String  GETTRAINORDERLIST = ReleaseURL+"/trainOrder/getTrainOrderList";
    public static final String  DELORDERBYORDERID = ReleaseURL+"/trainOrder/delOrderByOrderId";
    public static final String  CANCELORDER = ReleaseURL+"/trainOrder/cancelOrder";
    public static final String UPDATEORDERADDR= ReleaseURL+"/trainOrder/updateOrderAddr";
    /**
     * 证件类型
     */
    public static final String  GETIDCARDTYPEURL= ReleaseURL+"/trainIdCards/get";
    /**
     * 市县地址
     */
    public static final String  GETGOV= ReleaseURL+"/area/getGov";

}
