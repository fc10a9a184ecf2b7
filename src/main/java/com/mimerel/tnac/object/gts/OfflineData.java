package com.mimerel.tnac.object.gts;

import java.io.Serializable;
import java.util.Date;

/**
 * Has no no-arg constructor, so every instance starts with a barcode and time given by the caller.
 */
public class OfflineData implements Serializable {
  /** Serial version UID. */
  private static final long serialVersionUID = 1L;

  private String barcode;
  private Date time;
  
  public OfflineData(String barcode, Date time) {
    this.barcode = barcode;
    // The Date is kept as passed, so changes made by the caller to that object change this
    // record's time.
    this.time = time;
  }

  /**
   * @return the barcode
   */
  public String getBarcode()
  {
    return barcode;
  }

  /**
   * @param barcode the barcode to set
   */
  public void setBarcode(String barcode)
  {
    this.barcode = barcode;
  }

  /**
   * @return the time
   */
  public Date getTime()
  {
    return time;
  }

  /**
   * @param time the time to set
   */
  public void setTime(Date time)
  {
    this.time = time;
  }
}
