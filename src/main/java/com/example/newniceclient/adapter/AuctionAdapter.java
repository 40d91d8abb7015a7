/*
 * Declares an empty AuctionAdapter class with no fields or methods.
 */
package com.example.newniceclient.adapter;

public class AuctionAdapter {}
