/*
 * Maps Android layout resource ids and root-view tags to the binding classes for 91 layouts, so
 * the data binding framework can build a typed binding for an inflated view. A static table turns
 * each R.layout id into an internal number from 1 to 91. getDataBinder looks that number up,
 * checks the root view's tag, and hands off to one of two switch methods, split at 50 numbers,
 * which construct the matching binding. getLayoutId goes the other way, from tag string to
 * R.layout id, through a map built on first use; convertBrIdToString names bindable property ids,
 * and collectDependencies lists four further mappers.
 */
package com.ke51.pos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.databinding.ActivityGoodsManagerBindingImpl;
import com.ke51.pos.databinding.ActivityLoginBindingImpl;
import com.ke51.pos.databinding.ActivityMainBindingImpl;
import com.ke51.pos.databinding.ActivityPayBindingImpl;
import com.ke51.pos.databinding.ActivityProNewBindingImpl;
import com.ke51.pos.databinding.ActivitySxfLoginBindingImpl;
import com.ke51.pos.databinding.ActivityWebBindingImpl;
import com.ke51.pos.databinding.DialogAlertBindingImpl;
import com.ke51.pos.databinding.DialogAlertNetworkErrorBindingImpl;
import com.ke51.pos.databinding.DialogAlertNoticeOkBindingImpl;
import com.ke51.pos.databinding.DialogBindCardBindingImpl;
import com.ke51.pos.databinding.DialogChooseMorePayBindingImpl;
import com.ke51.pos.databinding.DialogEditInventoryBindingImpl;
import com.ke51.pos.databinding.DialogFacePayBindingImpl;
import com.ke51.pos.databinding.DialogInputAlipayAccountBindingImpl;
import com.ke51.pos.databinding.DialogInputBindingImpl;
import com.ke51.pos.databinding.DialogInputCouponCodeBindingImpl;
import com.ke51.pos.databinding.DialogInputNumV2BindingImpl;
import com.ke51.pos.databinding.DialogInputShoppingCardPriceBindingImpl;
import com.ke51.pos.databinding.DialogInventoryForewarnBindingImpl;
import com.ke51.pos.databinding.DialogListPickerBindingImpl;
import com.ke51.pos.databinding.DialogListPickerV2BindingImpl;
import com.ke51.pos.databinding.DialogPayChannalGuide2BindingImpl;
import com.ke51.pos.databinding.DialogPayChannalGuideBindingImpl;
import com.ke51.pos.databinding.DialogProNocodeBindingImpl;
import com.ke51.pos.databinding.DialogProductAnalyseBindingImpl;
import com.ke51.pos.databinding.DialogQrcodePayBindingImpl;
import com.ke51.pos.databinding.DialogQuickCreateProBindingImpl;
import com.ke51.pos.databinding.DialogScanCodeBindingImpl;
import com.ke51.pos.databinding.DialogShoppingCardPayBindingImpl;
import com.ke51.pos.databinding.DialogTakewasyItemDetailBindingImpl;
import com.ke51.pos.databinding.DialogViceScreenPayBindingImpl;
import com.ke51.pos.databinding.DialogVipLoginBindingImpl;
import com.ke51.pos.databinding.DialogWeighV2BindingImpl;
import com.ke51.pos.databinding.FragAiResultBindingImpl;
import com.ke51.pos.databinding.FragAiSetBindingImpl;
import com.ke51.pos.databinding.FragBarcodeScaleSetBindingImpl;
import com.ke51.pos.databinding.FragCashBindingImpl;
import com.ke51.pos.databinding.FragCashSetBindingImpl;
import com.ke51.pos.databinding.FragCashSubActivityDetailBindingImpl;
import com.ke51.pos.databinding.FragCashSubActivityRuleBindingImpl;
import com.ke51.pos.databinding.FragCashSubEditProBindingImpl;
import com.ke51.pos.databinding.FragCashSubEditProNumBindingImpl;
import com.ke51.pos.databinding.FragCashSubOrderLastBindingImpl;
import com.ke51.pos.databinding.FragCashSubQuickAccountBindingImpl;
import com.ke51.pos.databinding.FragDevStatusBindingImpl;
import com.ke51.pos.databinding.FragDeviceSetBindingImpl;
import com.ke51.pos.databinding.FragEditPromanageBindingImpl;
import com.ke51.pos.databinding.FragHandoverBindingImpl;
import com.ke51.pos.databinding.FragInventoryBindingImpl;
import com.ke51.pos.databinding.FragInventoryOverWarnBindingImpl;
import com.ke51.pos.databinding.FragInventorySearchBindingImpl;
import com.ke51.pos.databinding.FragInventoryWarnBindingImpl;
import com.ke51.pos.databinding.FragNoCodeProBindingImpl;
import com.ke51.pos.databinding.FragOrderStatBindingImpl;
import com.ke51.pos.databinding.FragPaysetBindingImpl;
import com.ke51.pos.databinding.FragPricePrinterBindingImpl;
import com.ke51.pos.databinding.FragPrintSetBindingImpl;
import com.ke51.pos.databinding.FragProductBindingImpl;
import com.ke51.pos.databinding.FragReportformBindingImpl;
import com.ke51.pos.databinding.FragReportformIncomingBindingImpl;
import com.ke51.pos.databinding.FragReportformStatementBindingImpl;
import com.ke51.pos.databinding.FragReportformStoreInifoBindingImpl;
import com.ke51.pos.databinding.FragScaleSetBindingImpl;
import com.ke51.pos.databinding.FragScanGunBindingImpl;
import com.ke51.pos.databinding.FragSettingBindingImpl;
import com.ke51.pos.databinding.FragStaffSetBindingImpl;
import com.ke51.pos.databinding.FragStatementBindingImpl;
import com.ke51.pos.databinding.FragStatementRefundBindingImpl;
import com.ke51.pos.databinding.FragTakeawayBindingImpl;
import com.ke51.pos.databinding.FragTakeawaySubElemaBindingImpl;
import com.ke51.pos.databinding.FragTakeawaySubMeituanBindingImpl;
import com.ke51.pos.databinding.FragTakeawaySubOrderBindingImpl;
import com.ke51.pos.databinding.FragTakeawaySubSetBindingImpl;
import com.ke51.pos.databinding.FragTicketPrinterBindingImpl;
import com.ke51.pos.databinding.FragWebBindingImpl;
import com.ke51.pos.databinding.ItemActivityInfoBindingImpl;
import com.ke51.pos.databinding.LayoutKeyboardForLoginBindingImpl;
import com.ke51.pos.databinding.LayoutKeyboardV3BindingImpl;
import com.ke51.pos.databinding.LayoutKeyboardV3NumBindingImpl;
import com.ke51.pos.databinding.LayoutKeyboradFullBindingImpl;
import com.ke51.pos.databinding.LayoutLoginMainContentBindingImpl;
import com.ke51.pos.databinding.LayoutPay2LeftContentBindingImpl;
import com.ke51.pos.databinding.LayoutPay2RightContentBindingImpl;
import com.ke51.pos.databinding.LayoutSearchBarBindingImpl;
import com.ke51.pos.databinding.LayoutViceRightBindingImpl;
import com.ke51.pos.databinding.PopKeyboardBindingImpl;
import com.ke51.pos.databinding.ViceMenuLayoutBindingImpl;
import com.ke51.pos.databinding.VicePaySucceedLayoutBindingImpl;
import com.ke51.pos.databinding.ViewKeyboradForPayBindingImpl;
import com.ke51.pos.databinding.ViewKeyboradNumBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and holds no instance fields, so every
 * instance gives the same answers. All lookup tables are static and are filled in static
 * initializers before any method can read them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key that was
   * never put, and getDataBinder reads 0 as "not a layout this mapper knows". Numbering from 0
   * would make the first layout impossible to tell apart from an unknown one.
   */
  private static final int LAYOUT_ACTIVITYGOODSMANAGER = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYPAY = 4;

  private static final int LAYOUT_ACTIVITYPRONEW = 5;

  private static final int LAYOUT_ACTIVITYSXFLOGIN = 6;

  private static final int LAYOUT_ACTIVITYWEB = 7;

  private static final int LAYOUT_DIALOGALERT = 8;

  private static final int LAYOUT_DIALOGALERTNETWORKERROR = 9;

  private static final int LAYOUT_DIALOGALERTNOTICEOK = 10;

  private static final int LAYOUT_DIALOGBINDCARD = 11;

  private static final int LAYOUT_DIALOGCHOOSEMOREPAY = 12;

  private static final int LAYOUT_DIALOGEDITINVENTORY = 13;

  private static final int LAYOUT_DIALOGFACEPAY = 14;

  private static final int LAYOUT_DIALOGINPUT = 15;

  private static final int LAYOUT_DIALOGINPUTALIPAYACCOUNT = 16;

  private static final int LAYOUT_DIALOGINPUTCOUPONCODE = 17;

  private static final int LAYOUT_DIALOGINPUTNUMV2 = 18;

  private static final int LAYOUT_DIALOGINPUTSHOPPINGCARDPRICE = 19;

  private static final int LAYOUT_DIALOGINVENTORYFOREWARN = 20;

  private static final int LAYOUT_DIALOGLISTPICKER = 21;

  private static final int LAYOUT_DIALOGLISTPICKERV2 = 22;

  private static final int LAYOUT_DIALOGPAYCHANNALGUIDE = 23;

  private static final int LAYOUT_DIALOGPAYCHANNALGUIDE2 = 24;

  /**
   * This is 26 while the next field is 25. The numbers follow the order of the put calls in the
   * static block, where dialog_pro_nocode is put before dialog_product_analyse, not the order in
   * which these field names are declared.
   */
  private static final int LAYOUT_DIALOGPRODUCTANALYSE = 26;

  private static final int LAYOUT_DIALOGPRONOCODE = 25;

  private static final int LAYOUT_DIALOGQRCODEPAY = 27;

  private static final int LAYOUT_DIALOGQUICKCREATEPRO = 28;

  private static final int LAYOUT_DIALOGSCANCODE = 29;

  private static final int LAYOUT_DIALOGSHOPPINGCARDPAY = 30;

  private static final int LAYOUT_DIALOGTAKEWASYITEMDETAIL = 31;

  private static final int LAYOUT_DIALOGVICESCREENPAY = 32;

  private static final int LAYOUT_DIALOGVIPLOGIN = 33;

  private static final int LAYOUT_DIALOGWEIGHV2 = 34;

  private static final int LAYOUT_FRAGAIRESULT = 35;

  private static final int LAYOUT_FRAGAISET = 36;

  private static final int LAYOUT_FRAGBARCODESCALESET = 37;

  private static final int LAYOUT_FRAGCASH = 38;

  private static final int LAYOUT_FRAGCASHSET = 39;

  private static final int LAYOUT_FRAGCASHSUBACTIVITYDETAIL = 40;

  private static final int LAYOUT_FRAGCASHSUBACTIVITYRULE = 41;

  private static final int LAYOUT_FRAGCASHSUBEDITPRO = 42;

  private static final int LAYOUT_FRAGCASHSUBEDITPRONUM = 43;

  private static final int LAYOUT_FRAGCASHSUBORDERLAST = 44;

  private static final int LAYOUT_FRAGCASHSUBQUICKACCOUNT = 45;

  /**
   * This is 47 while the next field is 46, for the same reason as the 26/25 pair above: the put
   * order lists frag_dev_status before frag_device_set.
   */
  private static final int LAYOUT_FRAGDEVICESET = 47;

  private static final int LAYOUT_FRAGDEVSTATUS = 46;

  private static final int LAYOUT_FRAGEDITPROMANAGE = 48;

  private static final int LAYOUT_FRAGHANDOVER = 49;

  /**
   * 50 is the last number handled by internalGetViewDataBinding0, since (50 - 1) / 50 = 0 in
   * getDataBinder's integer division.
   */
  private static final int LAYOUT_FRAGINVENTORY = 50;

  /**
   * 51 is the first number routed to internalGetViewDataBinding1, since (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_FRAGINVENTORYOVERWARN = 51;

  private static final int LAYOUT_FRAGINVENTORYSEARCH = 52;

  private static final int LAYOUT_FRAGINVENTORYWARN = 53;

  private static final int LAYOUT_FRAGNOCODEPRO = 54;

  private static final int LAYOUT_FRAGORDERSTAT = 55;

  private static final int LAYOUT_FRAGPAYSET = 56;

  private static final int LAYOUT_FRAGPRICEPRINTER = 57;

  private static final int LAYOUT_FRAGPRINTSET = 58;

  private static final int LAYOUT_FRAGPRODUCT = 59;

  private static final int LAYOUT_FRAGREPORTFORM = 60;

  private static final int LAYOUT_FRAGREPORTFORMINCOMING = 61;

  private static final int LAYOUT_FRAGREPORTFORMSTATEMENT = 62;

  private static final int LAYOUT_FRAGREPORTFORMSTOREINIFO = 63;

  private static final int LAYOUT_FRAGSCALESET = 64;

  private static final int LAYOUT_FRAGSCANGUN = 65;

  private static final int LAYOUT_FRAGSETTING = 66;

  private static final int LAYOUT_FRAGSTAFFSET = 67;

  private static final int LAYOUT_FRAGSTATEMENT = 68;

  private static final int LAYOUT_FRAGSTATEMENTREFUND = 69;

  private static final int LAYOUT_FRAGTAKEAWAY = 70;

  private static final int LAYOUT_FRAGTAKEAWAYSUBELEMA = 71;

  private static final int LAYOUT_FRAGTAKEAWAYSUBMEITUAN = 72;

  private static final int LAYOUT_FRAGTAKEAWAYSUBORDER = 73;

  private static final int LAYOUT_FRAGTAKEAWAYSUBSET = 74;

  private static final int LAYOUT_FRAGTICKETPRINTER = 75;

  private static final int LAYOUT_FRAGWEB = 76;

  private static final int LAYOUT_ITEMACTIVITYINFO = 77;

  private static final int LAYOUT_LAYOUTKEYBOARDFORLOGIN = 78;

  private static final int LAYOUT_LAYOUTKEYBOARDV3 = 79;

  private static final int LAYOUT_LAYOUTKEYBOARDV3NUM = 80;

  private static final int LAYOUT_LAYOUTKEYBORADFULL = 81;

  private static final int LAYOUT_LAYOUTLOGINMAINCONTENT = 82;

  private static final int LAYOUT_LAYOUTPAY2LEFTCONTENT = 83;

  private static final int LAYOUT_LAYOUTPAY2RIGHTCONTENT = 84;

  private static final int LAYOUT_LAYOUTSEARCHBAR = 85;

  private static final int LAYOUT_LAYOUTVICERIGHT = 86;

  private static final int LAYOUT_POPKEYBOARD = 87;

  private static final int LAYOUT_VICEMENULAYOUT = 88;

  private static final int LAYOUT_VICEPAYSUCCEEDLAYOUT = 89;

  private static final int LAYOUT_VIEWKEYBORADFORPAY = 90;

  /**
   * 91 is the highest number, and (91 - 1) / 50 = 1 still routes it to the second switch method. A
   * layout numbered 101 or above would give a quotient of 2. getDataBinder's switch has no case
   * for 2, so that layout would get null even with a tag and a case in place.
   */
  private static final int LAYOUT_VIEWKEYBORADNUM = 91;

  /**
   * Keyed by R.layout resource id, with the internal number as the value. The initial capacity of
   * 91 matches the 91 put calls below, so the backing arrays need not grow while the static block
   * runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(91);

  static {
    // Each put links a resource id to its internal number. A layout left out of this block is
    // never bound by this mapper, even if a switch case exists for it, because getDataBinder then
    // reads 0 and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_manager, LAYOUT_ACTIVITYGOODSMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pro_new, LAYOUT_ACTIVITYPRONEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sxf_login, LAYOUT_ACTIVITYSXFLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alert, LAYOUT_DIALOGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alert_network_error, LAYOUT_DIALOGALERTNETWORKERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alert_notice_ok, LAYOUT_DIALOGALERTNOTICEOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bind_card, LAYOUT_DIALOGBINDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_more_pay, LAYOUT_DIALOGCHOOSEMOREPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_inventory, LAYOUT_DIALOGEDITINVENTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_face_pay, LAYOUT_DIALOGFACEPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input, LAYOUT_DIALOGINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_alipay_account, LAYOUT_DIALOGINPUTALIPAYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_coupon_code, LAYOUT_DIALOGINPUTCOUPONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_num_v2, LAYOUT_DIALOGINPUTNUMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_shopping_card_price, LAYOUT_DIALOGINPUTSHOPPINGCARDPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_inventory_forewarn, LAYOUT_DIALOGINVENTORYFOREWARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_list_picker, LAYOUT_DIALOGLISTPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_list_picker_v2, LAYOUT_DIALOGLISTPICKERV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_channal_guide, LAYOUT_DIALOGPAYCHANNALGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_channal_guide_2, LAYOUT_DIALOGPAYCHANNALGUIDE2);
    // Put before dialog_product_analyse, which is why LAYOUT_DIALOGPRONOCODE holds 25 and
    // LAYOUT_DIALOGPRODUCTANALYSE holds 26.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pro_nocode, LAYOUT_DIALOGPRONOCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_product_analyse, LAYOUT_DIALOGPRODUCTANALYSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qrcode_pay, LAYOUT_DIALOGQRCODEPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_quick_create_pro, LAYOUT_DIALOGQUICKCREATEPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_scan_code, LAYOUT_DIALOGSCANCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_shopping_card_pay, LAYOUT_DIALOGSHOPPINGCARDPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_takewasy_item_detail, LAYOUT_DIALOGTAKEWASYITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vice_screen_pay, LAYOUT_DIALOGVICESCREENPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_login, LAYOUT_DIALOGVIPLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_weigh_v2, LAYOUT_DIALOGWEIGHV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_ai_result, LAYOUT_FRAGAIRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_ai_set, LAYOUT_FRAGAISET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_barcode_scale_set, LAYOUT_FRAGBARCODESCALESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash, LAYOUT_FRAGCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_set, LAYOUT_FRAGCASHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_sub_activity_detail, LAYOUT_FRAGCASHSUBACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_sub_activity_rule, LAYOUT_FRAGCASHSUBACTIVITYRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_sub_edit_pro, LAYOUT_FRAGCASHSUBEDITPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_sub_edit_pro_num, LAYOUT_FRAGCASHSUBEDITPRONUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_sub_order_last, LAYOUT_FRAGCASHSUBORDERLAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cash_sub_quick_account, LAYOUT_FRAGCASHSUBQUICKACCOUNT);
    // Put before frag_device_set, which matches LAYOUT_FRAGDEVSTATUS being 46 and
    // LAYOUT_FRAGDEVICESET being 47.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_dev_status, LAYOUT_FRAGDEVSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_device_set, LAYOUT_FRAGDEVICESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_edit_promanage, LAYOUT_FRAGEDITPROMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_handover, LAYOUT_FRAGHANDOVER);
    // The fiftieth entry is the last one in the first dispatch block. The next put starts the
    // range handled by internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_inventory, LAYOUT_FRAGINVENTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_inventory_over_warn, LAYOUT_FRAGINVENTORYOVERWARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_inventory_search, LAYOUT_FRAGINVENTORYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_inventory_warn, LAYOUT_FRAGINVENTORYWARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_no_code_pro, LAYOUT_FRAGNOCODEPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_order_stat, LAYOUT_FRAGORDERSTAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_payset, LAYOUT_FRAGPAYSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_price_printer, LAYOUT_FRAGPRICEPRINTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_print_set, LAYOUT_FRAGPRINTSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_product, LAYOUT_FRAGPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_reportform, LAYOUT_FRAGREPORTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_reportform_incoming, LAYOUT_FRAGREPORTFORMINCOMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_reportform_statement, LAYOUT_FRAGREPORTFORMSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_reportform_store_inifo, LAYOUT_FRAGREPORTFORMSTOREINIFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_scale_set, LAYOUT_FRAGSCALESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_scan_gun, LAYOUT_FRAGSCANGUN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_setting, LAYOUT_FRAGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_staff_set, LAYOUT_FRAGSTAFFSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_statement, LAYOUT_FRAGSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_statement_refund, LAYOUT_FRAGSTATEMENTREFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_takeaway, LAYOUT_FRAGTAKEAWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_takeaway_sub_elema, LAYOUT_FRAGTAKEAWAYSUBELEMA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_takeaway_sub_meituan, LAYOUT_FRAGTAKEAWAYSUBMEITUAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_takeaway_sub_order, LAYOUT_FRAGTAKEAWAYSUBORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_takeaway_sub_set, LAYOUT_FRAGTAKEAWAYSUBSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_ticket_printer, LAYOUT_FRAGTICKETPRINTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_web, LAYOUT_FRAGWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_info, LAYOUT_ITEMACTIVITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_keyboard_for_login, LAYOUT_LAYOUTKEYBOARDFORLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_keyboard_v3, LAYOUT_LAYOUTKEYBOARDV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_keyboard_v3_num, LAYOUT_LAYOUTKEYBOARDV3NUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_keyborad_full, LAYOUT_LAYOUTKEYBORADFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_login_main_content, LAYOUT_LAYOUTLOGINMAINCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pay2_left_content, LAYOUT_LAYOUTPAY2LEFTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pay2_right_content, LAYOUT_LAYOUTPAY2RIGHTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_bar, LAYOUT_LAYOUTSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vice_right, LAYOUT_LAYOUTVICERIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_keyboard, LAYOUT_POPKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vice_menu_layout, LAYOUT_VICEMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vice_pay_succeed_layout, LAYOUT_VICEPAYSUCCEEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_keyborad_for_pay, LAYOUT_VIEWKEYBORADFORPAY);
    // The ninety-first and final entry. Adding layouts past 100 would also need a third switch
    // method and a matching case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_keyborad_num, LAYOUT_VIEWKEYBORADNUM);
  }

  /**
   * Builds the binding for internal numbers 1 to 50. Each case compares the view's tag with the
   * single tag string its layout carries and, on a match, constructs that layout's binding from
   * the component and root view. Any other tag throws an IllegalArgumentException whose message
   * names the expected layout and shows the tag received. The caller has already rejected a null
   * tag.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Case labels are the compile-time constants declared above, so each must stay unique: two
      // fields holding the same number would make this switch fail to compile.
      case  LAYOUT_ACTIVITYGOODSMANAGER: {
        // equals is called on the string literal, not on tag, so the test holds for any tag
        // object. A non-String tag, such as an Integer, simply compares unequal and ends in the
        // exception below.
        if ("layout/activity_goods_manager_0".equals(tag)) {
          // A new binding object is built on each call. This method keeps no cache, so binding the
          // same view twice through it yields two separate objects.
          return new ActivityGoodsManagerBindingImpl(component, view);
        }
        // Reached when the layout id names activity_goods_manager but the tag does not. For
        // example, a view passed with R.layout.activity_goods_manager but tagged
        // "layout/activity_login_0" is reported here rather than given the wrong binding class.
        throw new IllegalArgumentException("The tag for activity_goods_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAY: {
        if ("layout/activity_pay_0".equals(tag)) {
          return new ActivityPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRONEW: {
        if ("layout/activity_pro_new_0".equals(tag)) {
          return new ActivityProNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pro_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSXFLOGIN: {
        if ("layout/activity_sxf_login_0".equals(tag)) {
          return new ActivitySxfLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sxf_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALERT: {
        if ("layout/dialog_alert_0".equals(tag)) {
          return new DialogAlertBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALERTNETWORKERROR: {
        if ("layout/dialog_alert_network_error_0".equals(tag)) {
          return new DialogAlertNetworkErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert_network_error is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALERTNOTICEOK: {
        if ("layout/dialog_alert_notice_ok_0".equals(tag)) {
          return new DialogAlertNoticeOkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert_notice_ok is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBINDCARD: {
        if ("layout/dialog_bind_card_0".equals(tag)) {
          return new DialogBindCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bind_card is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHOOSEMOREPAY: {
        if ("layout/dialog_choose_more_pay_0".equals(tag)) {
          return new DialogChooseMorePayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choose_more_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITINVENTORY: {
        if ("layout/dialog_edit_inventory_0".equals(tag)) {
          return new DialogEditInventoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit_inventory is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFACEPAY: {
        if ("layout/dialog_face_pay_0".equals(tag)) {
          return new DialogFacePayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_face_pay is invalid. Received: " + tag);
      }
      // The match is exact, not a prefix test. A tag of "layout/dialog_input_coupon_code_0" fails
      // this case even though it begins with "layout/dialog_input", and only case
      // LAYOUT_DIALOGINPUTCOUPONCODE accepts it.
      case  LAYOUT_DIALOGINPUT: {
        if ("layout/dialog_input_0".equals(tag)) {
          return new DialogInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTALIPAYACCOUNT: {
        if ("layout/dialog_input_alipay_account_0".equals(tag)) {
          return new DialogInputAlipayAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_alipay_account is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTCOUPONCODE: {
        if ("layout/dialog_input_coupon_code_0".equals(tag)) {
          return new DialogInputCouponCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_coupon_code is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTNUMV2: {
        if ("layout/dialog_input_num_v2_0".equals(tag)) {
          return new DialogInputNumV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_num_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTSHOPPINGCARDPRICE: {
        if ("layout/dialog_input_shopping_card_price_0".equals(tag)) {
          return new DialogInputShoppingCardPriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_shopping_card_price is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINVENTORYFOREWARN: {
        if ("layout/dialog_inventory_forewarn_0".equals(tag)) {
          return new DialogInventoryForewarnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_forewarn is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLISTPICKER: {
        if ("layout/dialog_list_picker_0".equals(tag)) {
          return new DialogListPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_list_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLISTPICKERV2: {
        if ("layout/dialog_list_picker_v2_0".equals(tag)) {
          return new DialogListPickerV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_list_picker_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPAYCHANNALGUIDE: {
        if ("layout/dialog_pay_channal_guide_0".equals(tag)) {
          return new DialogPayChannalGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pay_channal_guide is invalid. Received: " + tag);
      }
      // The layout name already ends in _2, and its tag still gains the trailing _0, giving
      // "layout/dialog_pay_channal_guide_2_0". That whole string is compared, so it must equal the
      // matching key in InnerLayoutIdLookup exactly.
      case  LAYOUT_DIALOGPAYCHANNALGUIDE2: {
        if ("layout/dialog_pay_channal_guide_2_0".equals(tag)) {
          return new DialogPayChannalGuide2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pay_channal_guide_2 is invalid. Received: " + tag);
      }
      // This case comes before LAYOUT_DIALOGPRODUCTANALYSE because its value is 25. The order of
      // case labels in a switch does not change which case runs, so the swapped field declarations
      // have no effect here.
      case  LAYOUT_DIALOGPRONOCODE: {
        if ("layout/dialog_pro_nocode_0".equals(tag)) {
          return new DialogProNocodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pro_nocode is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRODUCTANALYSE: {
        if ("layout/dialog_product_analyse_0".equals(tag)) {
          return new DialogProductAnalyseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_analyse is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQRCODEPAY: {
        if ("layout/dialog_qrcode_pay_0".equals(tag)) {
          return new DialogQrcodePayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qrcode_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQUICKCREATEPRO: {
        if ("layout/dialog_quick_create_pro_0".equals(tag)) {
          return new DialogQuickCreateProBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quick_create_pro is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSCANCODE: {
        if ("layout/dialog_scan_code_0".equals(tag)) {
          return new DialogScanCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_scan_code is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHOPPINGCARDPAY: {
        if ("layout/dialog_shopping_card_pay_0".equals(tag)) {
          return new DialogShoppingCardPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_shopping_card_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTAKEWASYITEMDETAIL: {
        if ("layout/dialog_takewasy_item_detail_0".equals(tag)) {
          return new DialogTakewasyItemDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_takewasy_item_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVICESCREENPAY: {
        if ("layout/dialog_vice_screen_pay_0".equals(tag)) {
          return new DialogViceScreenPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_vice_screen_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVIPLOGIN: {
        if ("layout/dialog_vip_login_0".equals(tag)) {
          return new DialogVipLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_vip_login is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWEIGHV2: {
        if ("layout/dialog_weigh_v2_0".equals(tag)) {
          return new DialogWeighV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_weigh_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGAIRESULT: {
        if ("layout/frag_ai_result_0".equals(tag)) {
          return new FragAiResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_ai_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGAISET: {
        if ("layout/frag_ai_set_0".equals(tag)) {
          return new FragAiSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_ai_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGBARCODESCALESET: {
        if ("layout/frag_barcode_scale_set_0".equals(tag)) {
          return new FragBarcodeScaleSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_barcode_scale_set is invalid. Received: " + tag);
      }
      // frag_cash and frag_cash_set have separate numbers, 38 and 39, and separate tag strings, so
      // a view from one never matches the other's case.
      case  LAYOUT_FRAGCASH: {
        if ("layout/frag_cash_0".equals(tag)) {
          return new FragCashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSET: {
        if ("layout/frag_cash_set_0".equals(tag)) {
          return new FragCashSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSUBACTIVITYDETAIL: {
        if ("layout/frag_cash_sub_activity_detail_0".equals(tag)) {
          return new FragCashSubActivityDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_sub_activity_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSUBACTIVITYRULE: {
        if ("layout/frag_cash_sub_activity_rule_0".equals(tag)) {
          return new FragCashSubActivityRuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_sub_activity_rule is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSUBEDITPRO: {
        if ("layout/frag_cash_sub_edit_pro_0".equals(tag)) {
          return new FragCashSubEditProBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_sub_edit_pro is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSUBEDITPRONUM: {
        if ("layout/frag_cash_sub_edit_pro_num_0".equals(tag)) {
          return new FragCashSubEditProNumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_sub_edit_pro_num is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSUBORDERLAST: {
        if ("layout/frag_cash_sub_order_last_0".equals(tag)) {
          return new FragCashSubOrderLastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_sub_order_last is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGCASHSUBQUICKACCOUNT: {
        if ("layout/frag_cash_sub_quick_account_0".equals(tag)) {
          return new FragCashSubQuickAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_cash_sub_quick_account is invalid. Received: " + tag);
      }
      // Numbered 46, one below LAYOUT_FRAGDEVICESET in the next case, following the put order
      // rather than the field declaration order.
      case  LAYOUT_FRAGDEVSTATUS: {
        if ("layout/frag_dev_status_0".equals(tag)) {
          return new FragDevStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_dev_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGDEVICESET: {
        if ("layout/frag_device_set_0".equals(tag)) {
          return new FragDeviceSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_device_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGEDITPROMANAGE: {
        if ("layout/frag_edit_promanage_0".equals(tag)) {
          return new FragEditPromanageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_edit_promanage is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGHANDOVER: {
        if ("layout/frag_handover_0".equals(tag)) {
          return new FragHandoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_handover is invalid. Received: " + tag);
      }
      // Last case of this method. Its number, 50, is the upper bound of the block that
      // getDataBinder sends here.
      case  LAYOUT_FRAGINVENTORY: {
        if ("layout/frag_inventory_0".equals(tag)) {
          return new FragInventoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_inventory is invalid. Received: " + tag);
      }
    }
    // Every number from 1 to 50 has a case above, so this line runs only for a number that
    // getDataBinder's division would not route to this method.
    return null;
  }

  /**
   * Builds the binding for internal numbers 51 to 91, with the same rules per case as
   * internalGetViewDataBinding0. An exact tag match builds the binding, a mismatched tag throws
   * IllegalArgumentException naming the expected layout, and a number without a case returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // First number in this block. For R.layout.frag_inventory_over_warn, getDataBinder reads 51
      // from the table and computes (51 - 1) / 50 = 1, which lands here.
      case  LAYOUT_FRAGINVENTORYOVERWARN: {
        if ("layout/frag_inventory_over_warn_0".equals(tag)) {
          return new FragInventoryOverWarnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_inventory_over_warn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGINVENTORYSEARCH: {
        if ("layout/frag_inventory_search_0".equals(tag)) {
          return new FragInventorySearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_inventory_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGINVENTORYWARN: {
        if ("layout/frag_inventory_warn_0".equals(tag)) {
          return new FragInventoryWarnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_inventory_warn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGNOCODEPRO: {
        if ("layout/frag_no_code_pro_0".equals(tag)) {
          return new FragNoCodeProBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_no_code_pro is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGORDERSTAT: {
        if ("layout/frag_order_stat_0".equals(tag)) {
          return new FragOrderStatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_order_stat is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGPAYSET: {
        if ("layout/frag_payset_0".equals(tag)) {
          return new FragPaysetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_payset is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGPRICEPRINTER: {
        if ("layout/frag_price_printer_0".equals(tag)) {
          return new FragPricePrinterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_price_printer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGPRINTSET: {
        if ("layout/frag_print_set_0".equals(tag)) {
          return new FragPrintSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_print_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGPRODUCT: {
        if ("layout/frag_product_0".equals(tag)) {
          return new FragProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_product is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGREPORTFORM: {
        if ("layout/frag_reportform_0".equals(tag)) {
          return new FragReportformBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_reportform is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGREPORTFORMINCOMING: {
        if ("layout/frag_reportform_incoming_0".equals(tag)) {
          return new FragReportformIncomingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_reportform_incoming is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGREPORTFORMSTATEMENT: {
        if ("layout/frag_reportform_statement_0".equals(tag)) {
          return new FragReportformStatementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_reportform_statement is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGREPORTFORMSTOREINIFO: {
        if ("layout/frag_reportform_store_inifo_0".equals(tag)) {
          return new FragReportformStoreInifoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_reportform_store_inifo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSCALESET: {
        if ("layout/frag_scale_set_0".equals(tag)) {
          return new FragScaleSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_scale_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSCANGUN: {
        if ("layout/frag_scan_gun_0".equals(tag)) {
          return new FragScanGunBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_scan_gun is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSETTING: {
        if ("layout/frag_setting_0".equals(tag)) {
          return new FragSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSTAFFSET: {
        if ("layout/frag_staff_set_0".equals(tag)) {
          return new FragStaffSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_staff_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSTATEMENT: {
        if ("layout/frag_statement_0".equals(tag)) {
          return new FragStatementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_statement is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGSTATEMENTREFUND: {
        if ("layout/frag_statement_refund_0".equals(tag)) {
          return new FragStatementRefundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_statement_refund is invalid. Received: " + tag);
      }
      // frag_takeaway and its four sub layouts below take consecutive numbers 70 to 74, all within
      // this method's range.
      case  LAYOUT_FRAGTAKEAWAY: {
        if ("layout/frag_takeaway_0".equals(tag)) {
          return new FragTakeawayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_takeaway is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGTAKEAWAYSUBELEMA: {
        if ("layout/frag_takeaway_sub_elema_0".equals(tag)) {
          return new FragTakeawaySubElemaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_takeaway_sub_elema is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGTAKEAWAYSUBMEITUAN: {
        if ("layout/frag_takeaway_sub_meituan_0".equals(tag)) {
          return new FragTakeawaySubMeituanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_takeaway_sub_meituan is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGTAKEAWAYSUBORDER: {
        if ("layout/frag_takeaway_sub_order_0".equals(tag)) {
          return new FragTakeawaySubOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_takeaway_sub_order is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGTAKEAWAYSUBSET: {
        if ("layout/frag_takeaway_sub_set_0".equals(tag)) {
          return new FragTakeawaySubSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_takeaway_sub_set is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGTICKETPRINTER: {
        if ("layout/frag_ticket_printer_0".equals(tag)) {
          return new FragTicketPrinterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_ticket_printer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGWEB: {
        if ("layout/frag_web_0".equals(tag)) {
          return new FragWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_web is invalid. Received: " + tag);
      }
      // The only item_ layout in the table, at number 77. It goes through the same tag check as
      // the screen and dialog layouts.
      case  LAYOUT_ITEMACTIVITYINFO: {
        if ("layout/item_activity_info_0".equals(tag)) {
          return new ItemActivityInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_activity_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTKEYBOARDFORLOGIN: {
        if ("layout/layout_keyboard_for_login_0".equals(tag)) {
          return new LayoutKeyboardForLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyboard_for_login is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTKEYBOARDV3: {
        if ("layout/layout_keyboard_v3_0".equals(tag)) {
          return new LayoutKeyboardV3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyboard_v3 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTKEYBOARDV3NUM: {
        if ("layout/layout_keyboard_v3_num_0".equals(tag)) {
          return new LayoutKeyboardV3NumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyboard_v3_num is invalid. Received: " + tag);
      }
      // The layout name is used here exactly as spelled in the resources. Both the tag literal and
      // the exception text must keep that spelling to match the view's tag and the
      // InnerLayoutIdLookup key.
      case  LAYOUT_LAYOUTKEYBORADFULL: {
        if ("layout/layout_keyborad_full_0".equals(tag)) {
          return new LayoutKeyboradFullBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyborad_full is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOGINMAINCONTENT: {
        if ("layout/layout_login_main_content_0".equals(tag)) {
          return new LayoutLoginMainContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_login_main_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAY2LEFTCONTENT: {
        if ("layout/layout_pay2_left_content_0".equals(tag)) {
          return new LayoutPay2LeftContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pay2_left_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAY2RIGHTCONTENT: {
        if ("layout/layout_pay2_right_content_0".equals(tag)) {
          return new LayoutPay2RightContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pay2_right_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHBAR: {
        if ("layout/layout_search_bar_0".equals(tag)) {
          return new LayoutSearchBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVICERIGHT: {
        if ("layout/layout_vice_right_0".equals(tag)) {
          return new LayoutViceRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_vice_right is invalid. Received: " + tag);
      }
      case  LAYOUT_POPKEYBOARD: {
        if ("layout/pop_keyboard_0".equals(tag)) {
          return new PopKeyboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_keyboard is invalid. Received: " + tag);
      }
      case  LAYOUT_VICEMENULAYOUT: {
        if ("layout/vice_menu_layout_0".equals(tag)) {
          return new ViceMenuLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vice_menu_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VICEPAYSUCCEEDLAYOUT: {
        if ("layout/vice_pay_succeed_layout_0".equals(tag)) {
          return new VicePaySucceedLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vice_pay_succeed_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWKEYBORADFORPAY: {
        if ("layout/view_keyborad_for_pay_0".equals(tag)) {
          return new ViewKeyboradForPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_keyborad_for_pay is invalid. Received: " + tag);
      }
      // Highest number in the table. (91 - 1) / 50 = 1 still routes it to this method.
      case  LAYOUT_VIEWKEYBORADNUM: {
        if ("layout/view_keyborad_num_0".equals(tag)) {
          return new ViewKeyboradNumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_keyborad_num is invalid. Received: " + tag);
      }
    }
    // Every number from 51 to 91 has a case above, so null here means a number outside this
    // method's block reached it.
    return null;
  }

  /**
   * Builds the binding for a view inflated from layoutId. Worked example: for R.layout.frag_cash
   * the table gives 38, the root's tag must be "layout/frag_cash_0", (38 - 1) / 50 = 0 selects
   * internalGetViewDataBinding0, and that method returns a new FragCashBindingImpl. A layoutId
   * missing from the table returns null without reading the view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for any resource id that the static block never put, including
    // ids of layouts that belong to other modules.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not in this mapper's table, so tag checks and dispatch are skipped
    // and the method falls through to null.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down; the per-layout cases compare it with their expected
      // string.
      final Object tag = view.getTag();
      // For a known layout, a missing tag fails with RuntimeException instead of returning null. A
      // caller therefore cannot mistake a view without a tag for a layout this mapper does not
      // handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the 1-based numbers into blocks of 50: 1 to 50 give 0 and 51 to 91
      // give 1. Subtracting 1 first keeps 50 in the first block, since 50 / 50 alone would be 1
      // and send it to the wrong method.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Also reached if the quotient is 2 or more, which no number in the current table produces.
    return null;
  }

  /**
   * Variant that receives an array of root views instead of a single view. It returns null on
   * every path. For a layout in this mapper's table, it checks only that the first view has a tag,
   * throwing RuntimeException if not, and reads no other element of the array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table lookup, so views[0] below is never read
    // from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is examined; the array's other views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No branch in this method builds a binding, so even a known layout whose first view has a tag
    // gets null.
    return null;
  }

  /**
   * Reverse of the static table: turns a root tag such as "layout/frag_web_0" into
   * R.layout.frag_web. A null tag and a tag missing from InnerLayoutIdLookup both give 0, the same
   * "unknown" value that getDataBinder reads from INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before touching InnerLayoutIdLookup. A null tag therefore does not trigger
    // initialization of that nested class and the building of its 91-entry map.
    if (tag == null) {
      return 0;
    }
    // The first access here runs InnerLayoutIdLookup's static block. HashMap.get returns null for
    // a missing key, and the next line turns that into 0, since unboxing null into an int would
    // throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a bindable property id in InnerBrLookup. SparseArray.get returns null
   * for any id other than the four stored, and that null is handed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one mapper from the data binding base adapters
   * library and one from each of three other packages. The data binding framework can consult
   * these for layouts this mapper returns null on. The capacity of 4 matches the four add calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each entry is a freshly constructed instance, so separate calls never share mapper objects
    // through this list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alibaba.retail.mobile.kits.functions.DataBinderMapperImpl());
    result.add(new org.pelveno.base.DataBinderMapperImpl());
    result.add(new org.pelveno.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table from property id to name. As a nested static class, its static block runs only
   * when convertBrIdToString first reads sKeys, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 4 matches the four puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // The puts are not in key order. SparseArray keeps its keys sorted and looks them up by
      // binary search, so key 0, put after key 1, is still found.
      sKeys.put(1, "ViewK");
      // Id 0 is stored like the others, so convertBrIdToString(0) returns this name rather than
      // null.
      sKeys.put(0, "_all");
      sKeys.put(2, "password");
      sKeys.put(3, "vm");
    }
  }

  /**
   * Holds the map from tag to resource id that only getLayoutId uses, built on first use like
   * InnerBrLookup. Its keys must equal the tag literals in the two switch methods character for
   * character, and its values must be the resource ids in INTERNAL_LAYOUT_ID_LOOKUP. Otherwise the
   * round trip from tag to layout id to binding stops matching.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(91) rounds its table up to 128 buckets, giving a resize threshold of 96 at the
     * default 0.75 load factor. The 91 entries below therefore fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(91);

    static {
      // Entries use the fully qualified R class. It is the same R that the outer class's static
      // block uses unqualified, because both refer to the package this class is declared in.
      sKeys.put("layout/activity_goods_manager_0", com.ke51.pos.R.layout.activity_goods_manager);
      sKeys.put("layout/activity_login_0", com.ke51.pos.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.ke51.pos.R.layout.activity_main);
      sKeys.put("layout/activity_pay_0", com.ke51.pos.R.layout.activity_pay);
      sKeys.put("layout/activity_pro_new_0", com.ke51.pos.R.layout.activity_pro_new);
      sKeys.put("layout/activity_sxf_login_0", com.ke51.pos.R.layout.activity_sxf_login);
      sKeys.put("layout/activity_web_0", com.ke51.pos.R.layout.activity_web);
      sKeys.put("layout/dialog_alert_0", com.ke51.pos.R.layout.dialog_alert);
      sKeys.put("layout/dialog_alert_network_error_0", com.ke51.pos.R.layout.dialog_alert_network_error);
      sKeys.put("layout/dialog_alert_notice_ok_0", com.ke51.pos.R.layout.dialog_alert_notice_ok);
      sKeys.put("layout/dialog_bind_card_0", com.ke51.pos.R.layout.dialog_bind_card);
      sKeys.put("layout/dialog_choose_more_pay_0", com.ke51.pos.R.layout.dialog_choose_more_pay);
      sKeys.put("layout/dialog_edit_inventory_0", com.ke51.pos.R.layout.dialog_edit_inventory);
      sKeys.put("layout/dialog_face_pay_0", com.ke51.pos.R.layout.dialog_face_pay);
      sKeys.put("layout/dialog_input_0", com.ke51.pos.R.layout.dialog_input);
      sKeys.put("layout/dialog_input_alipay_account_0", com.ke51.pos.R.layout.dialog_input_alipay_account);
      sKeys.put("layout/dialog_input_coupon_code_0", com.ke51.pos.R.layout.dialog_input_coupon_code);
      sKeys.put("layout/dialog_input_num_v2_0", com.ke51.pos.R.layout.dialog_input_num_v2);
      sKeys.put("layout/dialog_input_shopping_card_price_0", com.ke51.pos.R.layout.dialog_input_shopping_card_price);
      sKeys.put("layout/dialog_inventory_forewarn_0", com.ke51.pos.R.layout.dialog_inventory_forewarn);
      sKeys.put("layout/dialog_list_picker_0", com.ke51.pos.R.layout.dialog_list_picker);
      sKeys.put("layout/dialog_list_picker_v2_0", com.ke51.pos.R.layout.dialog_list_picker_v2);
      sKeys.put("layout/dialog_pay_channal_guide_0", com.ke51.pos.R.layout.dialog_pay_channal_guide);
      sKeys.put("layout/dialog_pay_channal_guide_2_0", com.ke51.pos.R.layout.dialog_pay_channal_guide_2);
      sKeys.put("layout/dialog_pro_nocode_0", com.ke51.pos.R.layout.dialog_pro_nocode);
      sKeys.put("layout/dialog_product_analyse_0", com.ke51.pos.R.layout.dialog_product_analyse);
      sKeys.put("layout/dialog_qrcode_pay_0", com.ke51.pos.R.layout.dialog_qrcode_pay);
      sKeys.put("layout/dialog_quick_create_pro_0", com.ke51.pos.R.layout.dialog_quick_create_pro);
      sKeys.put("layout/dialog_scan_code_0", com.ke51.pos.R.layout.dialog_scan_code);
      sKeys.put("layout/dialog_shopping_card_pay_0", com.ke51.pos.R.layout.dialog_shopping_card_pay);
      sKeys.put("layout/dialog_takewasy_item_detail_0", com.ke51.pos.R.layout.dialog_takewasy_item_detail);
      sKeys.put("layout/dialog_vice_screen_pay_0", com.ke51.pos.R.layout.dialog_vice_screen_pay);
      sKeys.put("layout/dialog_vip_login_0", com.ke51.pos.R.layout.dialog_vip_login);
      sKeys.put("layout/dialog_weigh_v2_0", com.ke51.pos.R.layout.dialog_weigh_v2);
      sKeys.put("layout/frag_ai_result_0", com.ke51.pos.R.layout.frag_ai_result);
      sKeys.put("layout/frag_ai_set_0", com.ke51.pos.R.layout.frag_ai_set);
      sKeys.put("layout/frag_barcode_scale_set_0", com.ke51.pos.R.layout.frag_barcode_scale_set);
      sKeys.put("layout/frag_cash_0", com.ke51.pos.R.layout.frag_cash);
      sKeys.put("layout/frag_cash_set_0", com.ke51.pos.R.layout.frag_cash_set);
      sKeys.put("layout/frag_cash_sub_activity_detail_0", com.ke51.pos.R.layout.frag_cash_sub_activity_detail);
      sKeys.put("layout/frag_cash_sub_activity_rule_0", com.ke51.pos.R.layout.frag_cash_sub_activity_rule);
      sKeys.put("layout/frag_cash_sub_edit_pro_0", com.ke51.pos.R.layout.frag_cash_sub_edit_pro);
      sKeys.put("layout/frag_cash_sub_edit_pro_num_0", com.ke51.pos.R.layout.frag_cash_sub_edit_pro_num);
      sKeys.put("layout/frag_cash_sub_order_last_0", com.ke51.pos.R.layout.frag_cash_sub_order_last);
      sKeys.put("layout/frag_cash_sub_quick_account_0", com.ke51.pos.R.layout.frag_cash_sub_quick_account);
      sKeys.put("layout/frag_dev_status_0", com.ke51.pos.R.layout.frag_dev_status);
      sKeys.put("layout/frag_device_set_0", com.ke51.pos.R.layout.frag_device_set);
      sKeys.put("layout/frag_edit_promanage_0", com.ke51.pos.R.layout.frag_edit_promanage);
      sKeys.put("layout/frag_handover_0", com.ke51.pos.R.layout.frag_handover);
      // The fiftieth key. The tag keys need no split into blocks, because a single HashMap lookup
      // covers all 91.
      sKeys.put("layout/frag_inventory_0", com.ke51.pos.R.layout.frag_inventory);
      sKeys.put("layout/frag_inventory_over_warn_0", com.ke51.pos.R.layout.frag_inventory_over_warn);
      sKeys.put("layout/frag_inventory_search_0", com.ke51.pos.R.layout.frag_inventory_search);
      sKeys.put("layout/frag_inventory_warn_0", com.ke51.pos.R.layout.frag_inventory_warn);
      sKeys.put("layout/frag_no_code_pro_0", com.ke51.pos.R.layout.frag_no_code_pro);
      sKeys.put("layout/frag_order_stat_0", com.ke51.pos.R.layout.frag_order_stat);
      sKeys.put("layout/frag_payset_0", com.ke51.pos.R.layout.frag_payset);
      sKeys.put("layout/frag_price_printer_0", com.ke51.pos.R.layout.frag_price_printer);
      sKeys.put("layout/frag_print_set_0", com.ke51.pos.R.layout.frag_print_set);
      sKeys.put("layout/frag_product_0", com.ke51.pos.R.layout.frag_product);
      sKeys.put("layout/frag_reportform_0", com.ke51.pos.R.layout.frag_reportform);
      sKeys.put("layout/frag_reportform_incoming_0", com.ke51.pos.R.layout.frag_reportform_incoming);
      sKeys.put("layout/frag_reportform_statement_0", com.ke51.pos.R.layout.frag_reportform_statement);
      sKeys.put("layout/frag_reportform_store_inifo_0", com.ke51.pos.R.layout.frag_reportform_store_inifo);
      sKeys.put("layout/frag_scale_set_0", com.ke51.pos.R.layout.frag_scale_set);
      sKeys.put("layout/frag_scan_gun_0", com.ke51.pos.R.layout.frag_scan_gun);
      sKeys.put("layout/frag_setting_0", com.ke51.pos.R.layout.frag_setting);
      sKeys.put("layout/frag_staff_set_0", com.ke51.pos.R.layout.frag_staff_set);
      sKeys.put("layout/frag_statement_0", com.ke51.pos.R.layout.frag_statement);
      sKeys.put("layout/frag_statement_refund_0", com.ke51.pos.R.layout.frag_statement_refund);
      sKeys.put("layout/frag_takeaway_0", com.ke51.pos.R.layout.frag_takeaway);
      sKeys.put("layout/frag_takeaway_sub_elema_0", com.ke51.pos.R.layout.frag_takeaway_sub_elema);
      sKeys.put("layout/frag_takeaway_sub_meituan_0", com.ke51.pos.R.layout.frag_takeaway_sub_meituan);
      sKeys.put("layout/frag_takeaway_sub_order_0", com.ke51.pos.R.layout.frag_takeaway_sub_order);
      sKeys.put("layout/frag_takeaway_sub_set_0", com.ke51.pos.R.layout.frag_takeaway_sub_set);
      sKeys.put("layout/frag_ticket_printer_0", com.ke51.pos.R.layout.frag_ticket_printer);
      sKeys.put("layout/frag_web_0", com.ke51.pos.R.layout.frag_web);
      sKeys.put("layout/item_activity_info_0", com.ke51.pos.R.layout.item_activity_info);
      sKeys.put("layout/layout_keyboard_for_login_0", com.ke51.pos.R.layout.layout_keyboard_for_login);
      sKeys.put("layout/layout_keyboard_v3_0", com.ke51.pos.R.layout.layout_keyboard_v3);
      sKeys.put("layout/layout_keyboard_v3_num_0", com.ke51.pos.R.layout.layout_keyboard_v3_num);
      sKeys.put("layout/layout_keyborad_full_0", com.ke51.pos.R.layout.layout_keyborad_full);
      sKeys.put("layout/layout_login_main_content_0", com.ke51.pos.R.layout.layout_login_main_content);
      sKeys.put("layout/layout_pay2_left_content_0", com.ke51.pos.R.layout.layout_pay2_left_content);
      sKeys.put("layout/layout_pay2_right_content_0", com.ke51.pos.R.layout.layout_pay2_right_content);
      sKeys.put("layout/layout_search_bar_0", com.ke51.pos.R.layout.layout_search_bar);
      sKeys.put("layout/layout_vice_right_0", com.ke51.pos.R.layout.layout_vice_right);
      sKeys.put("layout/pop_keyboard_0", com.ke51.pos.R.layout.pop_keyboard);
      sKeys.put("layout/vice_menu_layout_0", com.ke51.pos.R.layout.vice_menu_layout);
      sKeys.put("layout/vice_pay_succeed_layout_0", com.ke51.pos.R.layout.vice_pay_succeed_layout);
      sKeys.put("layout/view_keyborad_for_pay_0", com.ke51.pos.R.layout.view_keyborad_for_pay);
      // The final key, matching the tag that case LAYOUT_VIEWKEYBORADNUM compares in
      // internalGetViewDataBinding1.
      sKeys.put("layout/view_keyborad_num_0", com.ke51.pos.R.layout.view_keyborad_num);
    }
  }
}
