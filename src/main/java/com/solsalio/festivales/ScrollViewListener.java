package com.solsalio.festivales;

/**
 * Escuchador del comportamiento en el scroll de la vista.
 */
public interface ScrollViewListener {
    
    /**
     * Evento producido al cambiar el scroll de la vista scrollViewExt.
     * 
     * @param scrollViewExt
     * 		la referencia de la vista
     * @param x
     * 		posicion X actual de la vista
     * @param y
     * 		posicion Y actual de la vista
     * @param oldx
     * 		posicion X antigua de la vista
     * @param oldy
     * 		posicion Y antigua de la vista
     */
    void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldx, int oldy);
}
