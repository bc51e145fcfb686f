package com.valsaro.minebex.hbhotplugui.cell;

/**
 * Marks the enums that name a page's cell types (each looked up by its server descriptor).
 */
public interface ICellType {
}
