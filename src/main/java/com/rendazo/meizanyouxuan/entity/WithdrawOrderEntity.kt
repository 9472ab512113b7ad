package com.rendazo.meizanyouxuan.entity

class WithdrawOrderEntity
