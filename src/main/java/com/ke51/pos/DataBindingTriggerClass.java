package com.ke51.pos;

//do not delete this class
//used to trigger generation of
//BR
public class DataBindingTriggerClass {}
