/*
 * Holds one stamp placed on a page, with its position and size, and converts that placement
 * between the x,y,w,h text used by the server and a scaled form. parseCord fills the position from
 * text and scale multiplies it once by a rate; ContractInfo.convertStamps later divides by the
 * same rate to send it back.
 */
package contract.sign;

import android.graphics.Matrix;
import android.text.TextUtils;

import common.ApiUrls;

/**
 * 印章
 */
public class SealStamp {

    public long stampId;            // 印章id
    public boolean person;          // 印章人/公司
    public String path;                // 印章路径
    public String name;             // 印章名称
    public boolean checked;         // 是否选中
    public boolean unacked;           // 印章未确认
    public boolean enabled;         // 是否可用
    public int cordW;               // 印章宽
    public int cordH;               // 印章高
    /**
     * Set by the first non-zero scale call so a stamp cannot be scaled twice; nothing in this
     * class resets it.
     */
    private boolean scaled;          // 是否缩放过
    public float cordX;                // x轴位置
    public float cordY;                // y轴位置
    public int page;                // 页码，从0开始
    public Matrix matrix = new Matrix();

    public SealStamp(long stampId, String name, String path, int page, boolean person,
            boolean unacked, boolean enabled) {
        this.stampId = stampId;
        this.name = name;
        this.path = path;
        this.page = page;
        this.person = person;
        this.unacked = unacked;
        this.enabled = enabled;
    }

    /**
     * The boolean passed as ack is stored unchanged as unacked.
     */
    public SealStamp(long stampId, String name, String path, boolean ack, boolean person, int page,
            float cordX, float cordY, int cordW, int cordH) {
        this.stampId = stampId;
        this.name = name;
        this.path = path;
        this.unacked = ack;
        this.person = person;
        this.page = page;
        this.cordX = cordX;
        this.cordY = cordY;
        this.cordW = cordW;
        this.cordH = cordH;
    }

    /**
     * 解析坐标位置
     *
     * @param position x,y,w,h
     */
    public boolean parseCord(String position) {
        if (!TextUtils.isEmpty(position)) {
            String[] cords = position.split(",");
            // Needs exactly four parts; an empty string or any other count returns false and
            // leaves the fields unchanged. Width and height are parsed as floats, then cut toward
            // zero: "10.5,20,30.9,40" gives x 10.5, y 20, w 30, h 40. A non-numeric part makes
            // Float.parseFloat throw.
            if (cords.length == 4) {
                cordX = Float.parseFloat(cords[0]);
                cordY = Float.parseFloat(cords[1]);
                cordW = (int) Float.parseFloat(cords[2]);
                cordH = (int) Float.parseFloat(cords[3]);
                return true;
            }
        }
        return false;
    }

    /**
     * 缩放
     */
    public void scale(float rate) {
        // A zero rate is ignored without marking the stamp as scaled. With rate 1.5, w 100 becomes
        // 150 and x 40 becomes 60.0; position keeps its fraction while size is rounded.
        if (0 != rate && !scaled) {
            scaled = true;
            cordX *= rate;
            cordY *= rate;
            cordW = Math.round(cordW * rate);
            cordH = Math.round(cordH * rate);
        }
    }

    /**
     * 设置选中
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 显示路径
     */
    public String getDisplayPath() {
        // A null or empty path is returned as it is; otherwise ApiUrls builds the full address
        // from it.
        return TextUtils.isEmpty(path) ? path : ApiUrls.buildStampUrl(path);
    }
}
