/*
 * Plain event object carrying one match round's outcome: success flag, round id, matched item
 * strings and flags for clearing and alerting.
 */
package com.ke51.pos.module.event;

import java.util.List;

public class AIScaleMatchEvent {

  public boolean suc;

  public List<String> item;

  public int round_id;

  public boolean same;

  public boolean clear;

  public boolean needAlert;

  public boolean lastRound;

  public AIScaleMatchEvent(boolean suc, int round_id, List<String> item, boolean clear, boolean needAlert) {
    this.suc = suc;
    this.item = item;
    this.round_id = round_id;
    this.clear = clear;
    this.needAlert = needAlert;
  }

  /**
   * Same as the five-argument form except needAlert defaults to true; neither constructor sets
   * same or lastRound, so both stay false until assigned.
   */
  public AIScaleMatchEvent(boolean suc, int round_id, List<String> item, boolean clear) {
    this.suc = suc;
    this.item = item;
    this.round_id = round_id;
    this.clear = clear;
    needAlert = true;
  }
}
