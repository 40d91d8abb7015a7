/*
 * Holds four int counters (add, next, times, integral) and one boolean flag, each with a getter
 * and setter that store values unchanged; unset ints read as 0 and the flag as false.
 */
package com.example.newniceclient.bean;

public class SignIn {
     private int add;
     private int next;
     private int times;
     private int integral;
     private boolean hadesing;
     public int getIntegral() {
          return integral;
     }
     public void setIntegral(int integral) {
          this.integral = integral;
     }
     /**
      * The boolean getter uses the is prefix, so bean-style tools expose the flag as the property
      * hadesing.
      */
     public boolean isHadesing() {
          return hadesing;
     }
     public void setHadesing(boolean hadesing) {
          this.hadesing = hadesing;
     }
     public int getAdd() {
          return add;
     }
     public void setAdd(int add) {
          this.add = add;
     }
     public int getNext() {
          return next;
     }
     public void setNext(int next) {
          this.next = next;
     }
     public int getTimes() {
          return times;
     }
     public void setTimes(int times) {
          this.times = times;
     }
}
