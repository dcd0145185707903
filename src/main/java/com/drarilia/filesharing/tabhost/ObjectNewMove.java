/*
 * Plain holder for one string, nameMove, reachable as a public field or through its accessors.
 */
package com.drarilia.filesharing.tabhost;

public class ObjectNewMove {
    public String nameMove;

    public ObjectNewMove() {

    }

    public String getNameMove() {
        return nameMove;
    }

    public void setNameMove(String nameMove) {
        this.nameMove = nameMove;
    }
}
