package com.calvivik.m.users.bean;

public class CardService {
}
