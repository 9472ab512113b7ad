package com.rendazo.meizanyouxuan.entity

class EmployeeListEntity
